package flipboard.activities;

import flipboard.app.R;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.util.Observer;

/**
 * Result of a step of linking a service on the login screen. On the main thread the progress
 * dialog goes away; success goes to onSucceeded with the server's reply, and a failure shows its
 * message to the user.
 */
abstract class LoginResultObserver implements Observer<FlipboardManager, JobStatus, Object> {
    final ServiceLoginActivity activity;

    LoginResultObserver(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    /** Called on the main thread when the step succeeded. */
    abstract void onSucceeded(Object arg);

    @Override
    public final void onChanged(FlipboardManager manager, final JobStatus status, final Object arg) {
        manager.postToMainThread(new Runnable() {
            @Override
            public void run() {
                ActivityDialogs.showAlertDialog(activity, "authenticating");
                if (status == JobStatus.SUCCEEDED) {
                    onSucceeded(arg);
                } else {
                    ActivityDialogs.showErrorDialog(activity, activity.getString(R.string.fl_account_login_failed_title), arg != null ? String.valueOf(arg) : null, true);
                }
            }
        });
    }
}
