package flipboard.gui.debug;

import android.view.MenuItem;

import flipboard.io.NetworkLogEntry;
import flipboard.io.NetworkStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu item that narrows the network log to the requests made to the Flipboard API.
 */
final class FlipboardRequestsListener implements MenuItem.OnMenuItemClickListener {
    final NetworkLogFragment fragment;

    FlipboardRequestsListener(NetworkLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        List<NetworkLogEntry> entries = new ArrayList<NetworkLogEntry>();
        List<NetworkLogEntry> log = NetworkStatus.instance.entries;
        // The log is a synchronized list, so it is walked holding its lock.
        synchronized (log) {
            for (NetworkLogEntry entry : log) {
                if (entry.isServiceUrl()) {
                    entries.add(entry);
                }
            }
        }
        fragment.showEntries(entries);
        return true;
    }
}
