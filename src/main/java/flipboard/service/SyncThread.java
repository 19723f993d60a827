/*
 * Background thread that runs syncAllSections. An interrupt is logged, and the finally block calls
 * closeDialog so the sync is torn down however it ends.
 */
package flipboard.service;

final class SyncThread extends Thread {

    final SyncManager sync;

    SyncThread(SyncManager manager, String name) {
        super(name);
        sync = manager;
    }

    @Override
    public final void run() {
        try {
            sync.syncAllSections();
        } catch (InterruptedException e) {
            SyncManager.log.error(e);
        } finally {
            sync.closeDialog();
        }
    }

}
