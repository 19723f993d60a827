/*
 * For each expected key, reads the matching object from the result and stores an ImageSource of
 * its large, medium and small URLs in the shared targets map, then passes the whole map to the
 * listener. Errors are forwarded to the listener, and a null listener is skipped in both cases.
 */
package flipboard.util;

import java.util.LinkedHashMap;
import java.util.List;

import flipboard.json.JsonObject;
import flipboard.model.ImageSource;
import flipboard.service.Callback;
import flipboard.service.ResultCallback;

/** Callback that collects the image URLs of share targets. */
final class ShareTargetsCallback implements Callback {
    final LinkedHashMap targets;
    final List keys;
    final ResultCallback listener;

    ShareTargetsCallback(LinkedHashMap targets, List keys, ResultCallback listener) {
        this.targets = targets;
        this.keys = keys;
        this.listener = listener;
    }

    @Override
    public final void onResult(JsonObject result) {
        // Writes happen under the map's own lock; the listener is called only after the lock is
        // released.
        synchronized (targets) {
            for (String key : (List<String>) keys) {
                JsonObject obj = result.getJsonObject(key);
                // A key missing from the result leaves any existing entry untouched, while a
                // present key overwrites its old entry.
                if (obj != null) {
                    String largeURL = obj.getString("largeURL");
                    String mediumURL = obj.getString("mediumURL");
                    String smallURL = obj.getString("smallURL");
                    ImageSource source = new ImageSource(largeURL, mediumURL, smallURL);
                    targets.put(key, source);
                }
            }
        }
        if (listener != null) {
            listener.onResult(targets);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }
}
