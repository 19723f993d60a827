/*
 * Relays NetworkUtil connectivity notifications to Analytics, waking its upload thread whenever
 * the network is reported connected.
 */
package flipboard.io;

import flipboard.util.Observer;

/**
 * Sends the queued usage events when the connection comes back.
 */
public final class AnalyticsConnectivityListener implements Observer<NetworkUtil, Boolean, Boolean> {
    final Analytics analytics;

    public AnalyticsConnectivityListener(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void onChanged(NetworkUtil source, Boolean connected, Boolean wasConnected) {
        if (connected) {
            // Not forcing means sendQueued still holds the events back on a restricted network or
            // while the data use dialog is pending.
            analytics.upload(false);
        }
    }
}
