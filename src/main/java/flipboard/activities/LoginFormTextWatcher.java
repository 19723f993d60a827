/*
 * Keeps the login button's enabled state and look in step with the form. After an edit, the button
 * is enabled only when both username and password are non-empty, and it receives the matching done
 * or default paper-button background and text style.
 */
package flipboard.activities;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

final class LoginFormTextWatcher implements TextWatcher {
    final LoginActivity activity;
    final Context context;

    LoginFormTextWatcher(LoginActivity loginActivity, Context context) {
        this.activity = loginActivity;
        this.context = context;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Length here counts spaces, while submit trims the username, so a username made only of
        // spaces still enables the button.
        this.activity.loginButton.setEnabled((this.activity.usernameView.length() > 0) && (this.activity.passwordView.length() > 0));
        if (this.activity.loginButton.isEnabled()) {
            this.activity.loginButton.setBackgroundResource(R.drawable.paperbutton_done);
            this.activity.loginButton.setTextAppearance(this.context, R.style.FLPaperButtonDone);
            // The typeface is set again after setTextAppearance in both branches because a text
            // appearance style can replace the view's typeface.
            this.activity.loginButton.setTypeface(FlipboardManager.instance.typeface);
            return;
        }

        this.activity.loginButton.setBackgroundResource(R.drawable.paperbutton_default);
        this.activity.loginButton.setTextAppearance(this.context, R.style.FLPaperButtonDefault);
        this.activity.loginButton.setTypeface(FlipboardManager.instance.typeface);
    }

    /**
     * Only the final text matters, so the before and during hooks are left empty.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
