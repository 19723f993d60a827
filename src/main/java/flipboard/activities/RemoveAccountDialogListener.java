/*
 * Logs out the account with the given key when the user picks the negative button of the removal
 * alert; every other button keeps the default listener behaviour.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;

final class RemoveAccountDialogListener extends AlertDialogListener {
    final ContentDrawerActivity activity;
    final String accountKey;
    RemoveAccountDialogListener(ContentDrawerActivity activity, String accountKey) {
        super();
        this.activity = activity;
        this.accountKey = accountKey;
    }

    @Override
    public final void onNegativeClicked(DialogFragment dialog) {
        // The default handling runs first, and the logout starts only after it.
        super.onNegativeClicked(dialog);
        FlipboardManager.instance.logoutAccount(accountKey);
    }
}
