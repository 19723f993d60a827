package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

/**
 * Receives the reply to a URL reservation made for text being shared. Both outcomes are handed to
 * the main thread: success stores the link, and failure logs and shows an error dialog.
 */
final class ShareReserveUrlCallback implements Callback {
    final ShareFragment fragment;
    final String text;

    ShareReserveUrlCallback(ShareFragment shareFragment, String str) {
        this.fragment = shareFragment;
        this.text = str;
    }

    public final void onResult(JsonObject json) {
        this.fragment.app.postToMainThread(new ShareReserveUrlRunnable(this, json));
    }

    public final void onError(String message) {
        ShareFragment.log.warn("reserve url failed: %s", message);
        this.fragment.app.postToMainThread(new ShareUrlErrorRunnable(this));
    }
}
