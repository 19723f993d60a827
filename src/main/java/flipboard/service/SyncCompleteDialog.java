/*
 * Task posted when a sync finishes; while the sync's activity is resumed it shows a "sync
 * complete" dialog with an OK button under the tag "success". Otherwise nothing is shown.
 */
package flipboard.service;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class SyncCompleteDialog implements Runnable {

    final SyncManager sync;

    SyncCompleteDialog(SyncManager manager) {
        sync = manager;
    }

    @Override
    public final void run() {
        if (sync.activity.resumed) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitleRes(R.string.sync_complete);
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.show(sync.activity.fragmentManager, "success");
        }
    }

}
