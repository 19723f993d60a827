/*
 * On the main thread, asks the section to try to insert an ad page built from its ads service
 * rather than from a per-source ad.
 */
package flipboard.gui.section;

final class AdRefreshRunnable implements Runnable {
    final AdRefreshListener listener;

    AdRefreshRunnable(AdRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.section.tryCreateAndInsertAdPage(listener.section.adsService);
    }
}
