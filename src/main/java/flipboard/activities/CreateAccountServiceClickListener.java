package flipboard.activities;

import android.view.View;

import flipboard.service.AccountHelper;

/**
 * The Samsung account button: opens the Samsung sign-in, whose results come back to
 * onActivityResult (codes 100 and 200).
 */
final class CreateAccountServiceClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;

    CreateAccountServiceClickListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.skipAuthState = true;
        AccountHelper.showLoginHelp(this.activity);
    }
}
