package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;

/**
 * Signs out of the service whose settings are shown once the user confirms, and goes back to the
 * settings screen.
 */
final class SignOutDialogListener extends AlertDialogListener {
    final ServiceSettingsActivity activity;

    SignOutDialogListener(ServiceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        super.onPositiveClicked(dialog);
        FlipboardManager.instance.logoutAccount(this.activity.accountId);
        this.activity.goBack();
    }
}
