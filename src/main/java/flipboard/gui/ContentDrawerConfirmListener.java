/*
 * Handles the positive button of a confirmation dialog. It closes the dialog and asks the activity
 * to remove the account for the serviceId held by the owning sign-out listener's view.
 */
package flipboard.gui;

import flipboard.activities.ContentDrawerActivity;
import flipboard.gui.dialog.AlertDialogListener;

final class ContentDrawerConfirmListener extends AlertDialogListener {
    final ContentDrawerActivity activity;
    final ContentDrawerSignOutClickListener owner;

    ContentDrawerConfirmListener(ContentDrawerSignOutClickListener contentDrawerSignOutClickListener, ContentDrawerActivity contentDrawerActivity) {
        this.owner = contentDrawerSignOutClickListener;
        this.activity = contentDrawerActivity;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        fragment.dismiss();
        // The service id is read when the button is clicked, not when this listener is built.
        this.activity.removeAccount(this.owner.view.serviceId);
    }
}
