/*
 * Each returned commentary is matched to a feed item by its id and applied to it. The same result,
 * null or not, then goes to the wrapped callback. Errors skip the items and pass straight through.
 */
package flipboard.service;

import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.FeedItem;

import java.util.List;
import java.util.Map;

/**
 * Sets the fetched social state (comments, likes, shares) on each item it was asked for, then hands
 * the result on.
 */
final class LikesCallback implements CommentaryCallback {
    final FlipboardManager manager;
    final Map<String, FeedItem> items;
    final CommentaryCallback callback;
    final List<String> ids;

    LikesCallback(FlipboardManager manager, Map<String, FeedItem> items, CommentaryCallback callback, List<String> ids) {
        this.manager = manager;
        this.items = items;
        this.callback = callback;
        this.ids = ids;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        if (result != null && result.items != null) {
            for (CommentaryItem commentary : result.items) {
                // Commentary whose id is not a key of the map is skipped without error, so the
                // reply may hold entries that were never asked for.
                FeedItem item = items.get(commentary.id);
                if (item != null) {
                    item.applyState(commentary);
                }
            }
        }
        // The wrapped callback is optional; with a null one, this only updates the items.
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public final void onError(String message) {
        if (callback != null) {
            callback.onError(message);
        }
    }
}
