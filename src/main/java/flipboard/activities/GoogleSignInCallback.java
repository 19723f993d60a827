/*
 * Receives the server's answer to a login made with a Google sign-in token. Both outcomes first
 * pass the progress dialog to LoginActivity.postProgressDialogRunnable and, for the googleplus
 * service, clear the used token from ssoClient. A successful ApiResponse goes on to the shared
 * manager's completeLogin with a LoginSuccessCallback. Failures are tracked in UsageTracker and
 * shown as error dialogs.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.app.R;
import flipboard.io.UsageTracker;
import flipboard.model.ApiResponse;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

final class GoogleSignInCallback
    implements ResultCallback
{

    final LoginActivity activity;
    final String service;
    final String token;

    GoogleSignInCallback(LoginActivity loginactivity, String s, String token)
    {
        activity = loginactivity;
        service = s;
        this.token = token;
    }

    @Override
    public final void onResult(Object obj)
    {
        ApiResponse response = (ApiResponse)obj;
        LoginActivity.postProgressDialogRunnable(activity, activity.progressDialog);
        if (service.equals("googleplus"))
        {
            activity.ssoClient.clearToken(token);
        }
        // RESULT_OK is set for success and failure responses alike; onError does not set a result.
        activity.setResult(Activity.RESULT_OK);
        if (response.success)
        {
            FlipboardManager.instance.completeLogin(response, new LoginSuccessCallback(this, response));
            return;
        }
        UsageTracker.trackEventWithParam("GoogleSSOLogin failed", "service", "flipboard");
        FlipboardActivity flipboardactivity = activity;
        // The failure dialog appears only while the activity is resumed; a failure on a paused
        // activity is tracked and logged but not shown.
        if (flipboardactivity != null && flipboardactivity.resumed)
        {
            String message = response.errorMessage;
            // A response without its own errorMessage falls back to the generic login error
            // string.
            if (message == null)
            {
                message = flipboardactivity.getString(R.string.generic_login_err_msg);
            }
            activity.logger.error("Login to Foldline failed after obtaining Google plus sign-in token: %s", new Object[] {
                message
            });
            ActivityDialogs.showErrorDialog(activity, flipboardactivity.getString(R.string.fl_account_login_failed_title), message, true);
        }
    }

    @Override
    public final void onError(String s)
    {
        LoginActivity.postProgressDialogRunnable(activity, activity.progressDialog);
        UsageTracker.trackEventWithParam("GoogleSSOLogin failed", "service", "flipboard");
        if (service.equals("googleplus"))
        {
            activity.ssoClient.clearToken(token);
        }
        // The error string "418" shows the maintenance dialog instead of the generic error, and
        // this branch skips the resumed check.
        if (s.equals("418"))
        {
            ActivityDialogs.showMaintenanceDialog(activity);
            return;
        }
        FlipboardActivity flipboardactivity = activity;
        if (flipboardactivity != null && flipboardactivity.resumed)
        {
            String message = flipboardactivity.getString(R.string.generic_login_err_msg);
            ActivityDialogs.showErrorDialog(flipboardactivity, flipboardactivity.getString(R.string.generic_login_err_title), message, true);
        }
    }
}
