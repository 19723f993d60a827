/*
 * Receives network connectivity changes and forwards each new state to the main thread, where a
 * ConnectionNotifier updates the owning TOCPage's offline indicator.
 */
package flipboard.gui.toc;

import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class ConnectionListener implements Observer {
    final TOCPage tocPage;

    ConnectionListener(TOCPage tocPage) {
        this.tocPage = tocPage;
    }

    @Override
    public final void onChanged(Object observable, Object data, Object tag) {
        final Boolean connected = (Boolean) data;
        FlipboardManager.debugCheck();
        FlipboardManager.instance.postToMainThread(new ConnectionNotifier(this, connected));
    }
}
