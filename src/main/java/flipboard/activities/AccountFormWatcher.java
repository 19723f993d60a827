package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Like the other watchers, but each edit first schedules a username check, then refreshes field
 * errors and the done button.
 */
final class AccountFormWatcher implements TextWatcher {

    final UpdateAccountActivity activity;

    AccountFormWatcher(UpdateAccountActivity paramUpdateAccountActivity) {
        this.activity = paramUpdateAccountActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        UpdateAccountActivity.scheduleUsernameCheck(this.activity);
        UpdateAccountActivity.updateFeedback(this.activity);
        UpdateAccountActivity.updateButtonState(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                                    int paramInt2, int paramInt3) {
    }
}
