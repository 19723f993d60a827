/*
 * Starts account creation when the submit button is tapped, unless the manager is already busy,
 * and shows a cancellable progress dialog while the request runs.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;

import java.util.concurrent.atomic.AtomicReference;

final class CreateAccountClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;

    CreateAccountClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!this.activity.manager.isBusy()) {
            String passwordText = this.activity.passwordEdit.getText().toString();
            String emailText = this.activity.emailEdit.getText().toString().trim();
            String fullNameText = this.activity.fullNameEdit.getText().toString().trim();
            // A blank email or full name, after trimming, is sent as null; the password is sent
            // untrimmed.
            String email = emailText.length() == 0 ? null : emailText;
            // Shared with the dialog's cancel listener; the dialog is shown before the request
            // exists, so the reference stays null until createAccount returns and sets it.
            AtomicReference atomicReference = new AtomicReference();
            this.activity.avatarFragment = new DismissButtonDialogFragment();
            this.activity.avatarFragment.setTitle(R.string.fl_account_progress_create);
            this.activity.avatarFragment.listener = new CreateAccountCancelListener(this, atomicReference);
            this.activity.avatarFragment.show(this.activity.fragmentManager, "progress");
            atomicReference.set(this.activity.manager.createAccount(null, passwordText, email, fullNameText.length() == 0 ? null : fullNameText, this.activity.avatarUrls[0], new CreateAccountCallback(this)));
        }
    }
}
