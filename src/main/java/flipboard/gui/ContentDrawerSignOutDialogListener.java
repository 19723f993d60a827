package flipboard.gui;

import flipboard.activities.ContentDrawerActivity;
import flipboard.gui.dialog.AlertDialogListener;

final class ContentDrawerSignOutDialogListener extends AlertDialogListener {
    final ContentDrawerSignOutClickListener parent;
    final ContentDrawerActivity activity;

    ContentDrawerSignOutDialogListener(final ContentDrawerSignOutClickListener parent, final ContentDrawerActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public final void onDialogConfirmed(android.support.v4.app.d dialog) {
        // Called before the account for the drawer's service is removed.
        dialog.a();
        this.activity.removeAccount(this.parent.view.serviceId);
    }
}
