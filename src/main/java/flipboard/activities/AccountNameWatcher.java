package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * After each edit, refreshes field errors and the done button. The other two callbacks do nothing,
 * as only the final text is used.
 */
final class AccountNameWatcher
        implements TextWatcher {

    final UpdateAccountActivity activity;

    AccountNameWatcher(UpdateAccountActivity paramUpdateAccountActivity) {
        this.activity = paramUpdateAccountActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
        UpdateAccountActivity.updateFeedback(this.activity);
        UpdateAccountActivity.updateButtonState(this.activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                        int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2,
                                    int paramInt3) {
    }
}
