/*
 * Revalidates the create-account form after each edit: once text has changed it refreshes the
 * per-field feedback and then the submit button's state on the activity, while the before and
 * during callbacks do nothing.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateAccountActivityTextWatcher implements TextWatcher {
    final CreateAccountActivity activity;

    CreateAccountActivityTextWatcher(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        CreateAccountActivity.updateFieldFeedback(this.activity);
        this.activity.updateSubmitState();
    }
}
