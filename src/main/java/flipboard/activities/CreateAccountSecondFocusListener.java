package flipboard.activities;

import android.view.View;

/**
 * Marks the password field as touched once it gains focus, and refreshes the feedback under the
 * fields.
 */
final class CreateAccountSecondFocusListener implements View.OnFocusChangeListener {
    final CreateAccountActivity activity;

    CreateAccountSecondFocusListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.passwordTouched = true;
        }
        CreateAccountActivity.updateFieldFeedback(this.activity);
    }
}
