/*
 * Counts down one pending item load of a SyncManager, on success and on error alike, then wakes
 * the sync thread waiting on the manager so it re-checks whether all work is done.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;

final class SyncCounterCallback implements CommentaryCallback {

    final SyncManager sync;

    SyncCounterCallback(SyncManager manager) {
        sync = manager;
    }

    @Override
    public final void onResult(CommentaryResult obj) {
        synchronized (sync) {
            // The manager's lock is needed because syncAllSections reads this counter and waits on
            // the same monitor.
            sync.pendingFetches--;
            sync.notify();
        }
    }

    @Override
    public final void onError(String error) {
        synchronized (sync) {
            sync.pendingFetches--;
            sync.notify();
        }
    }

}
