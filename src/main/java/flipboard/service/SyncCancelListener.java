/*
 * Cancelling the sync progress dialog calls cancelSync, which stops the sync and its downloads
 * without any result dialog.
 */
package flipboard.service;

import android.content.DialogInterface;

final class SyncCancelListener implements DialogInterface.OnCancelListener {

    final SyncManager sync;

    SyncCancelListener(SyncManager manager) {
        sync = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        sync.cancelSync();
    }

}
