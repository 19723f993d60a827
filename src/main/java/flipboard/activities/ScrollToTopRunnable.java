package flipboard.activities;

/**
 * Scrolls the tablet drawer's sections list back to its first row once it has taken its new
 * items.
 */
final class ScrollToTopRunnable implements Runnable {
    final ContentDrawerTabletActivity activity;

    ScrollToTopRunnable(ContentDrawerTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.sectionsListView.setSelection(0);
    }
}
