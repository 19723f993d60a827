/*
 * Static helper that sends one viewed/item usage event for each opened feed item, carrying two
 * fields read from it.
 */
package flipboard.analytics;

import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;

/** Logs the items the user opens in the detail view. */
public final class ItemOpenTracker {

    private ItemOpenTracker() {
    }

    /**
     * item must not be null, since its fields are read directly.
     */
    public static void onItemOpened(FeedItem item) {
        UsageEvent event = new UsageEvent(EventAction.viewed, UsageTarget.item);
        // item_id carries the item's title.
        event.setValue(UsageField.item_id, item.title);
        event.setValue(UsageField.item_type, item.itemType);
        event.upload();
    }
}
