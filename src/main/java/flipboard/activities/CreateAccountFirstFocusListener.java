package flipboard.activities;

import android.view.View;

/**
 * Marks the email field as touched once it gains focus, and refreshes the feedback under the
 * fields.
 */
final class CreateAccountFirstFocusListener implements View.OnFocusChangeListener {
    final CreateAccountActivity activity;

    CreateAccountFirstFocusListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.emailTouched = true;
        }
        CreateAccountActivity.updateFieldFeedback(this.activity);
    }
}
