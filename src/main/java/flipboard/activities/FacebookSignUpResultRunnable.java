/*
 * Delivers the outcome of an account sign-up to the create account screen. The fragment's
 * in-progress flag is cleared. Success finishes the activity with RESULT_OK and the fragment's
 * invite string. A failure shows a message with a fail icon.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import flipboard.app.R;
import flipboard.service.AccountResult;

final class FacebookSignUpResultRunnable implements Runnable {
    final CreateAccountListener owner;
    final AccountResult result;
    final Object data;

    FacebookSignUpResultRunnable(CreateAccountListener createAccountListener, AccountResult accountResult, Object obj) {
        this.owner = createAccountListener;
        this.result = accountResult;
        this.data = obj;
    }

    public final void run() {
        // This is cleared first, whatever the outcome and whether or not the activity is still on
        // screen, so another sign-up attempt can start.
        this.owner.fragment.loginInProgress.set(false);
        FlipboardActivity activity = (FlipboardActivity) this.owner.fragment.getActivity();
        // When the fragment has no activity, or the activity is not resumed, the result is dropped
        // and nothing is shown.
        if (activity != null && activity.resumed) {
            if (this.result == AccountResult.SUCCEEDED) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_invite", this.owner.fragment.inviteString));
                activity.finish();
                return;
            }
            // On failure, data holds the message to show, and the cast expects a String. A null
            // message falls back to the generic failed title.
            String message = (String) this.data;
            if (message != null) {
                activity.getMessageView().showWithIcon(R.drawable.progress_fail, message);
            } else {
                activity.getMessageView().showWithIcon(R.drawable.progress_fail, activity.getString(R.string.createaccount_failed_title));
            }
        }
    }
}
