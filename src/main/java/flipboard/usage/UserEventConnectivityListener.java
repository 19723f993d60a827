/*
 * Observes the network and, each time it reports a connection, asks the logger's sender thread to
 * post the kept usage batches; losing the connection does nothing.
 */
package flipboard.usage;

import flipboard.io.NetworkUtil;
import flipboard.util.Observer;

/**
 * Sends the kept usage events when the connection comes back.
 */
public final class UserEventConnectivityListener implements Observer<NetworkUtil, Boolean, Boolean> {
    final UserEventLogger logger;

    public UserEventConnectivityListener(UserEventLogger logger) {
        this.logger = logger;
    }

    @Override
    public final void onChanged(NetworkUtil source, Boolean connected, Boolean wasConnected) {
        // The old state is ignored; repeated requests merge, since upload only sets a flag the
        // sender thread clears.
        if (connected) {
            logger.upload();
        }
    }
}
