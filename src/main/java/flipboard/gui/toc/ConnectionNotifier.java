/*
 * Runnable posted by ConnectionListener that, on the main thread, hands the captured connected
 * state to the page's updateNoInternetView.
 */
package flipboard.gui.toc;

import flipboard.service.FlipboardManager;

final class ConnectionNotifier implements Runnable {
    final ConnectionListener listener;
    final Boolean connected;

    ConnectionNotifier(ConnectionListener listener, Boolean connected) {
        this.listener = listener;
        this.connected = connected;
    }

    @Override
    public final void run() {
        FlipboardManager.debugCheck();
        // Unboxing throws if the observer delivered a null state.
        listener.tocPage.updateNoInternetView(connected.booleanValue());
    }

}
