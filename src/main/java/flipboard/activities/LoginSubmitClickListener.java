/*
 * Handles a tap on the login button. Unless the manager is busy or the device date is unset, it
 * reads the form, shows a cancellable progress dialog and starts the login. A new AtomicReference
 * per attempt ties the pieces together: CancelLoginCallback reads it to cancel,
 * LoginResultCallback carries it for retries, and it receives the request that manager.login
 * returns.
 */
package flipboard.activities;

import android.content.Context;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.UsageTracker;

import java.util.concurrent.atomic.AtomicReference;

final class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;
    final Context context;

    LoginSubmitClickListener(LoginActivity loginActivity, Context context) {
        this.activity = loginActivity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // A tap while isBusy returns true does nothing at all.
        if (!this.activity.manager.isBusy()) {
            // With the date unset, only a dialog with a title and an OK button is shown, and no
            // login starts.
            if (!FlipboardApplication.instance.isDateSet()) {
                OptionsDialogFragment dialog = new OptionsDialogFragment();
                dialog.setPositiveTextRes(R.string.ok_button);
                dialog.setTitle(R.string.date_not_set);
                dialog.show(this.activity.fragmentManager, "date");
                return;
            }
            // The email is trimmed, but the password is kept exactly as typed, so leading or
            // trailing spaces stay part of it.
            String email = this.activity.usernameView.getText().toString().trim();
            String password = this.activity.passwordView.getText().toString();
            this.activity.usernameView.clearFocus();
            this.activity.passwordView.clearFocus();
            AtomicReference signInRequest = new AtomicReference();
            // The progress dialog and its cancel listener exist before login is called, so a
            // cancel during the request can reach it through the reference once the reference is
            // set.
            this.activity.progressDialog = new DismissButtonDialogFragment();
            this.activity.progressDialog.setTitle(R.string.signing_in);
            this.activity.progressDialog.listener = new CancelLoginCallback(this, signInRequest);
            this.activity.progressDialog.show(this.activity.fragmentManager, "progress");
            // Stored on the activity so that AccountSwitchRunnable passes this same observer to
            // its retry.
            this.activity.signInTask = new LoginResultCallback(this, signInRequest, email, password);
            UsageTracker.logEvent("FlipLogin Submit", "service", "flipboard");
            // The request is stored only after login returns; until then a cancel finds the
            // reference empty.
            signInRequest.set(this.activity.manager.login(email, password, false, this.activity.signInTask));
        }
    }
}
