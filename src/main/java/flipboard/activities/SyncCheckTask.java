/*
 * Starts a new sync when the user has a uid and the network is connected. Otherwise, or when the
 * last sync is recent, it only refreshes the sections shown in the flip view.
 */
package flipboard.activities;

import flipboard.gui.toc.TOCFlipView;
import flipboard.io.NetworkUtil;
import flipboard.service.User;

final class SyncCheckTask implements Runnable {

    final TOCActivity activity;
    final User account;
    final long time;

    SyncCheckTask(TOCActivity activity, User account, long time) {
        this.activity = activity;
        this.account = account;
        this.time = time;
    }

    @Override
    public final void run() {
        // Sync again when the last sync is at least ten minutes old
        if ((this.account.hasUid()) && (NetworkUtil.instance.isConnected()) && (this.time - this.account.lastSyncTime >= 600000L)) {
            this.account.addSyncObserver(null);
        } else {
            // Example: a time of 1,000,000 and a lastSyncTime of 700,000 differ by 300,000, which
            // is under the limit, so only the sections are refreshed.
            TOCFlipView flipView = this.activity.flipView;
            if (flipView != null) flipView.updateSections(false);
        }
    }
}
