package flipboard.activities;

import android.view.View;

import flipboard.service.AccountHelper;

/**
 * The Samsung account button of the login screen: starts the Samsung sign-in, whose results come
 * back to onActivityResult (codes 100 and 200).
 */
final class LoginSupportClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSupportClickListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        AccountHelper.showLoginHelp(this.activity);
    }
}
