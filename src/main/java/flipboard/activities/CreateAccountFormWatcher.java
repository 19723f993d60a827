/*
 * Keeps the create-account form in step with typing: after each edit it calls the activity's
 * static updateFieldFeedback and then updateSubmitState, in that order; the other two TextWatcher
 * callbacks are empty.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CreateAccountFormWatcher implements TextWatcher {
    final CreateAccountActivity activity;

    CreateAccountFormWatcher(CreateAccountActivity activity) {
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
