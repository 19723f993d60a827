/*
 * Reacts to each finished text edit by scheduling a username check, then refreshing the form
 * feedback and the submit button state, in that order.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class AccountFormWatcher implements TextWatcher {

    final UpdateAccountActivity activity;

    AccountFormWatcher(UpdateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UpdateAccountActivity.scheduleUsernameCheck(this.activity);
        UpdateAccountActivity.updateFeedback(this.activity);
        UpdateAccountActivity.updateButtonState(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                                    int before, int count) {
    }
}
