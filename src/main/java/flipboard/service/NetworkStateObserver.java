package flipboard.service;

import flipboard.io.NetworkUtil;
import flipboard.util.Observer;

/**
 * Follows connectivity: the manager's offline flag, and a refresh of the watched files when the
 * connection comes back.
 */
final class NetworkStateObserver implements Observer<NetworkUtil, Boolean, Boolean> {
    final FlipboardManager manager;

    NetworkStateObserver(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onChanged(NetworkUtil source, Boolean connected, Boolean wasConnected) {
        manager.isOfflineMode = !connected;
        if (connected && !wasConnected) {
            FlipboardManager.refreshWatchedFiles(manager);
        }
    }
}
