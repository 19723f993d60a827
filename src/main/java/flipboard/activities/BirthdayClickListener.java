package flipboard.activities;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

/**
 * The Facebook sign-up button. Facebook refuses a device whose date is not set, so that case
 * only shows a message; otherwise the Facebook fragment signs in.
 */
final class BirthdayClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;

    BirthdayClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!FlipboardApplication.instance.isDateSet()) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.setTitle(R.string.date_not_set);
            dialog.show(this.activity.fragmentManager, "date");
            return;
        }
        this.activity.skipAuthState = true;
        this.activity.signUpFragment.startFacebookLogin();
    }
}
