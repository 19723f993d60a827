/*
 * Marks the display name as edited once its field gains focus, and refreshes the form feedback on
 * every focus change, whether focus is gained or lost.
 */
package flipboard.activities;

import android.view.View;

final class AccountFocusListener implements View.OnFocusChangeListener {

    final UpdateAccountActivity activity;

    AccountFocusListener(UpdateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) this.activity.nameEdited = true;
        UpdateAccountActivity.updateFeedback(this.activity);
    }
}
