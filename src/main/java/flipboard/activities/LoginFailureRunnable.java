/*
 * Shows the login failure alert on the main thread. The failure message from the login observer is
 * its text, and an OK button with no listener just closes it. When the current config has a device
 * id, a help button is added that opens a URL built from that id through HelpLinkClickListener.
 */
package flipboard.activities;

import android.app.AlertDialog;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.service.FlipboardManager;

final class LoginFailureRunnable implements Runnable {
    final LoginResultCallback callback;
    final FlipboardManager manager;
    final String message;

    LoginFailureRunnable(LoginResultCallback loginResultCallback, FlipboardManager flipboardManager, String str) {
        this.callback = loginResultCallback;
        this.manager = flipboardManager;
        this.message = str;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialogBuilder(this.callback.parent.activity).setTitle(this.callback.parent.activity.getString(R.string.fl_account_login_failed_title)).setPositiveButton(R.string.ok_button, null);
        String str = this.manager.getCurrentConfig().deviceId;
        if (str != null) {
            builder.setNeutralButton(R.string.help_button, new HelpLinkClickListener(this, str));
        }
        builder.setMessage(this.message);
        this.callback.parent.activity.showDialogSafely(builder);
    }
}
