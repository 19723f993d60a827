/*
 * Both buttons clear the manager's sessionExpired flag. OK also starts ServiceLoginActivity with
 * the service name passed as the "service" extra.
 */
package flipboard.service;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.AlertDialogListener;

/**
 * The session-expired dialog: OK opens the login of the service again; either answer lets a later
 * expiry show the dialog again.
 */
final class ReloginDialogListener extends AlertDialogListener {
    final FlipboardManager manager;
    final String service;
    final FlipboardActivity activity;

    ReloginDialogListener(FlipboardManager manager, String service, FlipboardActivity activity) {
        this.manager = manager;
        this.service = service;
        this.activity = activity;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        // The flag is cleared before the login screen starts, so the next expiry can show the
        // dialog again.
        manager.sessionExpired = false;
        Intent intent = new Intent(activity, ServiceLoginActivity.class);
        intent.putExtra("service", service);
        activity.startActivity(intent);
    }

    @Override
    public final void onNegativeClicked(DialogFragment dialog) {
        // Declining also clears the flag, but the user is not sent to log in, so the next expiry
        // asks again.
        manager.sessionExpired = false;
    }
}
