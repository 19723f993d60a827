/*
 * Once the sign-out confirmation's positive button is pressed, dismisses the dialog and signs the
 * owning row's activity out through the shared FlipboardManager instance.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;

final class SignOutItemConfirmListener extends AlertDialogListener {
    final SignOutItem owner;

    SignOutItemConfirmListener(SignOutItem signOutItem) {
        this.owner = signOutItem;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        FlipboardManager.instance.signOut(this.owner.activity);
    }
}
