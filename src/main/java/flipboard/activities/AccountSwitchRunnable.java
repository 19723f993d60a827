/*
 * Runs on the main thread after the login observer reports a SWITCHAROO status, and continues the
 * sign-in using the email, password and request reference kept by the LoginResultCallback. It
 * either retries the login at once or first asks the user to confirm in an alert dialog.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.service.FlipboardManager;

final class AccountSwitchRunnable implements Runnable {
    final LoginResultCallback callback;
    final FlipboardManager manager;

    AccountSwitchRunnable(LoginResultCallback loginResultCallback, FlipboardManager flipboardManager) {
        this.callback = loginResultCallback;
        this.manager = flipboardManager;
    }

    @Override
    public final void run() {
        // With exactly one section on the current user, the retry starts at once, passing true as
        // the third argument where the first attempt passed false. The new request goes into the
        // shared reference so that cancelling the progress dialog can still stop it, and the
        // dialog is shown again under the "progress" tag.
        if (this.manager.currentUser.sections.size() == 1) {
            this.callback.requestRef.set(this.manager.login(this.callback.email, this.callback.password, true, this.callback.parent.activity.signInTask));
            this.callback.parent.activity.progressDialog.show(this.callback.parent.activity.fragmentManager, "progress");
            return;
        }
        AlertDialog.Builder message = new AlertDialogBuilder(this.callback.parent.activity).setTitle(this.callback.parent.activity.getString(R.string.fl_account_login_confirm_alert_title)).setMessage(this.callback.parent.activity.getString(R.string.fl_account_login_confirm_alert_msg));
        message.setPositiveButton(R.string.fl_account_sign_in_button_title, new SignInRetryListener(this));
        // The help button, wired to CopyTextClickListener with this id, is added only when the
        // config has a device id. With a null id the dialog offers just the sign-in button.
        String str = this.manager.getCurrentConfig().deviceId;
        if (str != null) {
            message.setNeutralButton(R.string.help_button, new CopyTextClickListener(this, str));
        }
        this.callback.parent.activity.showDialogSafely(message);
    }
}
