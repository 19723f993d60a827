package flipboard.activities;

import flipboard.app.R;
import flipboard.model.ApiResponse;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.util.Observer;

/**
 * Result of linking a service with the username and password of its native login form. Success
 * carries the server's reply, which finishes the service login; a failure carries the message
 * shown to the user.
 */
final class NativeLoginCallback implements Observer<FlipboardManager, JobStatus, Object> {
    final ServiceLoginActivity activity;
    final ServiceLoginActivity loginActivity;
    /** When the form was submitted (System.currentTimeMillis()). */
    final long startTime;

    NativeLoginCallback(ServiceLoginActivity activity, ServiceLoginActivity loginActivity, long startTime) {
        this.activity = activity;
        this.loginActivity = loginActivity;
        this.startTime = startTime;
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
