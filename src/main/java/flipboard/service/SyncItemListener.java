/*
 * Download observer for one image of a sync. Once the download leaves the Scheduled and Loading
 * states, whatever the outcome, it detaches itself. Then, under the manager's lock, it moves one
 * item from pending to completed, updates the progress bar and wakes the waiting sync thread.
 */
package flipboard.service;

import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;

final class SyncItemListener extends ImageLoadHandle {

    final SyncManager sync;

    SyncItemListener(SyncManager manager, int priority) {
        super(priority);
        sync = manager;
    }

    @Override
    public final void onChanged(Object obj, Object to, Object from) {
        DownloadTask downloader = (DownloadTask) obj;
        switch ((DownloadState) to) {
            case Scheduled:
            case Loading:
                break;
            default:
                downloader.removeObserver(this);
                synchronized (sync) {
                    sync.pendingItems--;
                    sync.completedItems++;
                    if (sync.pendingSections == 0) {
                        // Progress is shown only after every section has synced, when fetchedItems
                        // holds all downloads; for example, 30 done out of 120 gives 25%.
                        int percent = (int) (100.0d * sync.completedItems / sync.fetchedItems.size());
                        sync.progressDialog.setProgress(percent);
                    }
                    sync.notify();
                }
                break;
        }
    }

}
