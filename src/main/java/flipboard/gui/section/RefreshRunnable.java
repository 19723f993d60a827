package flipboard.gui.section;

/**
 * Runs on the UI thread and redraws the page's add button.
 */
final class RefreshRunnable implements Runnable {
    final SectionsChangedListener2 listener;

    RefreshRunnable(SectionsChangedListener2 l) {
        listener = l;
    }

    @Override
    public final void run() {
        listener.spv.updateAddButton();
    }
}
