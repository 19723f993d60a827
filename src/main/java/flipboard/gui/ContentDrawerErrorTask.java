package flipboard.gui;

/**
 * Runs when loading a drawer page failed: drops the loading row and gives the page key back to
 * the view, so scrolling to the end asks for that page again.
 */
final class ContentDrawerErrorTask implements Runnable {
    final ContentDrawerLoadCallback callback;

    ContentDrawerErrorTask(ContentDrawerLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.adapter.hideLoading();
        callback.view.pageKey = callback.key;
    }
}
