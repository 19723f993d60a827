/*
 * Fills the fragment's imageUrls with one thumbnail URL per section of the current user, taken
 * from a recommendation result keyed by feed id. It then posts a grid refresh to the main thread.
 * On error it backdates lastRefreshTime so that TocFragment's ten-minute load window reopens
 * sooner.
 */
package flipboard.gui.personal;

import android.os.SystemClock;

import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.Callback;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;

import java.util.List;

final class ThumbnailCallback implements Callback {
    final TocFragment fragment;

    ThumbnailCallback(TocFragment t) {
        fragment = t;
    }

    @Override
    public void onResult(JsonObject o) {
        // Every section is visited, even ones outside this batch; those find no entry and use the
        // fallback below.
        for (Section section : FlipboardManager.instance.currentUser.sections) {
            JsonObject queryResult = o.getJsonObject(section.getFeedId());
            String url = null;
            if (queryResult != null) {
                // Sizes are tried in order: medium, large, xlarge, small. The first non-null one
                // wins.
                url = queryResult.getString("mediumURL", null);
                if (url == null) {
                    url = queryResult.getString("largeURL", null);
                }
                if (url == null) {
                    url = queryResult.getString("xlargeURL", null);
                }
                if (url == null) {
                    url = queryResult.getString("smallURL", null);
                }
            }
            // When no URL is found, or it is blank, the first image among the section's loaded
            // items is used.
            if (FlipUtil.isBlank(url)) {
                List<FeedItem> items = section.getItems();
                if (!items.isEmpty()) {
                    url = AndroidUtil.findFirstImageUrl(items);
                }
            }
            // A section with no URL keeps any earlier entry in the map.
            if (!FlipUtil.isBlank(url)) {
                fragment.imageUrls.put(section.getFeedId(), url);
            }
        }
        FlipboardManager.instance.postToMainThread(new NotifyAdapterRunnable(this));
    }

    /**
     * Sets lastRefreshTime to now minus 590000 ms, so the 600000 ms check in loadImages passes
     * again after 10 seconds.
     */
    @Override
    public void onError(String e) {
        // Try again in 10 seconds
        fragment.lastRefreshTime = SystemClock.elapsedRealtime() - 600000 + 10000;
    }
}
