/*
 * Network observer for a running sync. It fails the sync when the first flag is false, or when the
 * manager saw wifi at construction and the second flag is false.
 */
package flipboard.service;

import flipboard.io.NetworkUtil;
import flipboard.util.Observer;

final class SyncFetchListener implements Observer<NetworkUtil,Boolean,Boolean> {

    final SyncManager sync;

    SyncFetchListener(SyncManager manager) {
        sync = manager;
    }

    @Override
    public final void onChanged(NetworkUtil source, Boolean isOnline, Boolean wasOnline) {
        if (!isOnline.booleanValue() || (sync.wasOnline && wasOnline.booleanValue() == false)) {
            sync.failSync();
        }
    }

}
