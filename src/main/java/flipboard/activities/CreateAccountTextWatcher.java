/*
 * Runs on each edit once it is registered on the email field. After every change it recomputes the
 * field feedback through a static helper on the activity, then the submit state; the before and
 * during hooks do nothing.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the field feedback and the submit buttons as the email is typed.
 */
final class CreateAccountTextWatcher implements TextWatcher {
    final CreateAccountActivity activity;

    CreateAccountTextWatcher(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both calls run after the text has changed, so they read the new email.
        CreateAccountActivity.updateFieldFeedback(this.activity);
        this.activity.updateSubmitState();
    }
}
