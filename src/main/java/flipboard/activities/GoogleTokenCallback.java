package flipboard.activities;

import android.os.Bundle;

import flipboard.app.R;
import flipboard.model.ApiResponse;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.util.Observer;

/**
 * Result of linking a Google service (Google+ or YouTube) with a Google sign-in token. Success
 * carries the server's reply, which finishes the service login; a failure carries the message
 * shown to the user.
 */
final class GoogleTokenCallback implements Observer<FlipboardManager, JobStatus, Object> {
    final ServiceLoginActivity activity;
    final String token;
    final Bundle additionalLogData;

    GoogleTokenCallback(ServiceLoginActivity activity, String token, Bundle additionalLogData) {
        this.activity = activity;
        this.token = token;
        this.additionalLogData = additionalLogData;
    }

    @Override
    public final void onChanged(FlipboardManager manager, final JobStatus status, final Object arg) {
        manager.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                ActivityDialogs.showAlertDialog(activity, "authenticating");
                if (status == JobStatus.SUCCEEDED) {
                    activity.handleSocialLoginResult((ApiResponse) arg);
                } else {
                    ActivityDialogs.showErrorDialog(activity, activity.getString(R.string.fl_account_login_failed_title), arg != null ? String.valueOf(arg) : null, true);
                }
            }
        });
    }
}
