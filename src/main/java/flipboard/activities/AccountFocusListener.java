package flipboard.activities;

import android.view.View;

/**
 * Marks the name as edited once the field gains focus. Field errors are refreshed on every focus
 * change.
 */
final class AccountFocusListener implements View.OnFocusChangeListener {

    final UpdateAccountActivity activity;

    AccountFocusListener(UpdateAccountActivity paramUpdateAccountActivity) {
        this.activity = paramUpdateAccountActivity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        if (paramBoolean) this.activity.nameEdited = true;
        UpdateAccountActivity.updateFeedback(this.activity);
    }
}
