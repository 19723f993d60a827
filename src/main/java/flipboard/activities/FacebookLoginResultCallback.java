/*
 * Handles the server's reply to a token login started by FacebookLoginFragment, first clearing
 * loginInProgress so that session events are processed again. On success it marks the activity
 * RESULT_OK and finishes the flow by mode. On a failed response it closes the SDK session and, if
 * the activity is resumed, shows an error dialog. Transport errors go to onError.
 */
package flipboard.activities;

import android.app.Activity;

import com.facebook.Session;

import flipboard.app.R;
import flipboard.model.ApiResponse;
import flipboard.service.ActivityDialogs;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

final class FacebookLoginResultCallback implements ResultCallback {
    final FacebookLoginFragment fragment;

    FacebookLoginResultCallback(FacebookLoginFragment facebookLoginFragment) {
        this.fragment = facebookLoginFragment;
    }

    @Override
    public final void onResult(Object obj) {
        ApiResponse response = (ApiResponse) obj;
        this.fragment.loginInProgress.set(false);
        if (response.success) {
            FacebookLoginFragment facebookLoginFragment = this.fragment;
            Activity activity = facebookLoginFragment.getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
                // The connect modes refresh every existing facebook section and then resolve the
                // signed-in section through SsoSignInListener. The create and login modes finish
                // through completeLogin and SsoSuccessListener.
                if (facebookLoginFragment.loginMode == LoginMode.ADD_TO_EXISTING_ACCOUNT || facebookLoginFragment.loginMode == LoginMode.RELOGIN_TO_FACEBOOK_SERVICE) {
                    for (Section updateSection : facebookLoginFragment.flipboardService.currentUser.sections) {
                        if (updateSection.meta.service.equals("facebook")) {
                            updateSection.fetchNew(true);
                        }
                    }
                    facebookLoginFragment.flipboardService.findSectionItem("facebook", response, "usageSocialLogin", new SsoSignInListener(facebookLoginFragment));
                } else {
                    facebookLoginFragment.flipboardService.completeLogin(response, new SsoSuccessListener(facebookLoginFragment));
                }
            }
        } else {
            Session.getActiveSession().close();
            FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
            if (activity != null && activity.resumed) {
                ActivityDialogs.showAlertDialog(activity, "loading");
                String title = null;
                // Only the login and create modes get a title; the other modes pass null. A null
                // server message falls back to the generic login error text.
                if (this.fragment.loginMode.equals(LoginMode.LOGIN_TO_FLIPBOARD)) {
                    title = activity.getString(R.string.generic_login_err_title);
                } else if (this.fragment.loginMode.equals(LoginMode.CREATE_FLIPBOARD_ACCOUNT)) {
                    title = activity.getString(R.string.createaccount_failed_title);
                }
                String message = response.errorMessage;
                if (message == null) {
                    message = activity.getString(R.string.generic_login_err_msg);
                }
                ActivityDialogs.showErrorDialog(activity, title, message, true);
            }
        }
    }

    @Override
    public final void onError(String error) {
        this.fragment.loginInProgress.set(false);
        ActivityDialogs.showAlertDialog((FlipboardActivity) this.fragment.getActivity(), "loading");
        // An error string equal to "418" shows the maintenance dialog instead of the generic
        // error, and the resumed check below is skipped.
        if (error.equals("418")) {
            ActivityDialogs.showMaintenanceDialog((FlipboardActivity) this.fragment.getActivity());
            return;
        }
        String msg = null;
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        // The error dialog appears only while the activity is attached and resumed, so an error
        // that arrives in the background is dropped.
        if (activity != null && activity.resumed) {
            msg = activity.getString(R.string.generic_login_err_msg);
            ActivityDialogs.showErrorDialog(activity, activity.getString(R.string.generic_login_err_title), msg, true);
        }
    }
}
