package flipboard.activities;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

/**
 * Result of signing up through a social service token. On the main thread the progress dialog
 * goes away; success closes the screen with RESULT_OK, a failure shows the error.
 */
class CreateAccountLoginListener implements Observer<FlipboardManager, AccountResult, Object> {
    final CreateAccountActivity activity;
    final String service;
    final String token;

    CreateAccountLoginListener(CreateAccountActivity activity, String service, String token) {
        this.activity = activity;
        this.service = service;
        this.token = token;
    }

    @Override
    public final void onChanged(FlipboardManager manager, final AccountResult result, final Object message) {
        manager.postToMainThread(new Runnable() {
            @Override
            public void run() {
                DialogFragment progress = (DialogFragment) activity.fragmentManager.findFragmentByTag("progress");
                if (progress != null) {
                    progress.dismiss();
                }
                if (result == AccountResult.SUCCEEDED) {
                    LoginActivity.logSignInExit(1, "signup", CreateAccountActivity.providerFromName(service), activity.launchSource);
                    activity.skipAuthState = true;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // The server's text is shown when there is one, the generic failure otherwise.
                    String error = result == AccountResult.FAILED_WITH_MESSAGE && message != null ? String.valueOf(message) : activity.getString(R.string.createaccount_failed_title);
                    activity.onError(error);
                }
            }
        });
    }
}
