/*
 * Refreshes the form feedback and then the submit button state after each text edit, without
 * scheduling a username check.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountNameWatcher
        implements TextWatcher {

    final UpdateAccountActivity activity;

    AccountNameWatcher(UpdateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UpdateAccountActivity.updateFeedback(this.activity);
        UpdateAccountActivity.updateButtonState(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }
}
