/*
 * Applies a commentary reply to the cached items it was requested for, matching each commentary
 * entry to its item by id; failures are only logged.
 */
package flipboard.service;

import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.model.FeedItem;

import java.util.Map;

/**
 * Merges fetched commentary into the cached items it was asked for, stamped with the request
 * time.
 */
final class CachedItemsCallback implements CommentaryCallback {
    final FlipboardManager manager;
    final Map<String, FeedItem> items;
    final long updateTime;

    CachedItemsCallback(FlipboardManager manager, Map<String, FeedItem> items, long updateTime) {
        this.manager = manager;
        this.items = items;
        this.updateTime = updateTime;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        // A null reply or a null item list leaves every item untouched.
        if (result == null || result.items == null) {
            return;
        }
        for (CommentaryItem commentary : result.items) {
            // Entries whose id is not in the map are skipped; e.g. a reply for ids a and c, with a
            // map holding a and b, updates only a.
            FeedItem item = items.get(commentary.id);
            if (item != null) {
                item.applyStateAt(commentary, updateTime);
            }
        }
    }

    @Override
    public final void onError(String message) {
        FlipboardManager.serviceLog.warn("caching items failed: %s", message);
    }
}
