/*
 * Task posted when a sync fails; while the sync's activity is resumed it shows a sync-failed
 * dialog with the web view load failure text as its message and the tag "success". Otherwise
 * nothing is shown.
 */
package flipboard.service;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class SyncFailedDialog implements Runnable {

    final SyncManager sync;

    SyncFailedDialog(SyncManager manager) {
        sync = manager;
    }

    @Override
    public final void run() {
        if (sync.activity.resumed) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitleRes(R.string.sync_failed);
            dialog.setMessageRes(R.string.web_view_load_failed_message);
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.show(sync.activity.fragmentManager, "success");
        }
    }

}
