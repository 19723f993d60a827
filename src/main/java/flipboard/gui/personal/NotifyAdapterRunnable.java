/*
 * Tells the grid adapter its data changed; ThumbnailCallback posts it to the main thread.
 */
package flipboard.gui.personal;

final class NotifyAdapterRunnable implements Runnable {
    final ThumbnailCallback parent;

    NotifyAdapterRunnable(ThumbnailCallback y) {
        parent = y;
    }

    @Override
    public void run() {
        parent.fragment.gridAdapter.notifyDataSetChanged();
    }
}
