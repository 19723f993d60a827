package flipboard.activities;

import android.view.View;

/**
 * Marks the full name as touched when it gains focus; the feedback is refreshed on both gaining
 * and losing focus.
 */
final class CreateAccountFocusListener implements View.OnFocusChangeListener {
    final CreateAccountActivity activity;

    CreateAccountFocusListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.fullNameTouched = true;
        }
        CreateAccountActivity.updateFieldFeedback(this.activity);
    }
}
