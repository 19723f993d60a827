/*
 * Confirms account removal. On a positive click it dismisses the dialog and asks the drawer
 * activity to remove the account for the service id of the view that the click listener belongs
 * to.
 */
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
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        dialog.dismiss();
        this.activity.removeAccount(this.parent.view.serviceId);
    }
}
