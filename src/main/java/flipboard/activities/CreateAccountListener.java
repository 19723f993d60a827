/*
 * Observer for the result of the account-creation call that FacebookLoginFragment starts through
 * createSso. It hands the AccountResult and the error value to a FacebookSignUpResultRunnable.
 */
package flipboard.activities;

import flipboard.service.AccountResult;
import flipboard.util.Observer;

final class CreateAccountListener implements Observer {
    final FacebookLoginFragment fragment;

    CreateAccountListener(FacebookLoginFragment facebookLoginFragment) {
        this.fragment = facebookLoginFragment;
    }

    @Override
    public final void onChanged(Object obj, Object resultObj, Object errorObj) {
        AccountResult result = (AccountResult) resultObj;
        // The observer may be called off the UI thread, so the result is posted to the main thread
        // rather than handled here.
        this.fragment.flipboardService.postToMainThread(new FacebookSignUpResultRunnable(this, result, errorObj));
    }
}
