/*
 * Result handler for marking an item unread: success clears FlipboardActivity's static state, and
 * failure logs the item's title reached through MarkUnreadListener.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.Callback;

final class MarkUnreadCallback implements Callback {
    final MarkUnreadListener listener;

    MarkUnreadCallback(MarkUnreadListener markUnreadListener) {
        this.listener = markUnreadListener;
    }

    @Override
    public void onResult(JsonObject result) {
        FlipboardActivity flipboardActivity = this.listener.activity;
        FeedItem feedItem = this.listener.item;
        FlipboardActivity.clearStaticState();
    }

    @Override
    public void onError(String errorMessage) {
        FlipLog.MAIN.error("failed to mark unread %s ", new Object[]{this.listener.item.title});
    }
}
