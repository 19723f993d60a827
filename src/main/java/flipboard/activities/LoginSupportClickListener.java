package flipboard.activities;

import android.view.View;

import flipboard.service.AccountHelper;

/**
 * Opens the login help for the login screen when tapped.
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
