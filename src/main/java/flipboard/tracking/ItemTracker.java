package flipboard.tracking;

import flipboard.model.FeedItem;

/**
 * Remembers the item the user opened last, so that the flipmag view of that item can log how long
 * its pages took to be ready.
 */
public final class ItemTracker {
    /** title of the item being opened; null until an item is tracked */
    public static String loadingTitle;
    /** System.currentTimeMillis() when the item was opened; reset to 0 once its load is logged */
    public static long loadStartTime;

    private ItemTracker() {
    }

    /**
     * Starts the load clock for the item. A later item replaces the earlier one.
     */
    public static void track(FeedItem item) {
        loadingTitle = item.title;
        loadStartTime = System.currentTimeMillis();
    }
}
