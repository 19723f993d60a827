/*
 * On the main thread, looks up the ad stored under the listener's source id and tries to insert an
 * ad page for it.
 */
package flipboard.gui.section;

final class AdReceivedRunnable implements Runnable {
    final AdReceivedListener listener;

    AdReceivedRunnable(AdReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.section.tryCreateAndInsertAdPage(listener.section.adsByKey.get(listener.source.id));
    }
}
