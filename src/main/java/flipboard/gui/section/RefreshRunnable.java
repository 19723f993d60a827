/*
 * Task that refreshes the add button of the SectionPageView held by an AddButtonRefreshListener.
 */
package flipboard.gui.section;

final class RefreshRunnable implements Runnable {
    final AddButtonRefreshListener listener;

    RefreshRunnable(AddButtonRefreshListener l) {
        listener = l;
    }

    @Override
    public final void run() {
        listener.spv.updateAddButton();
    }
}
