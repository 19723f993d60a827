package flipboard.activities;

import flipboard.app.R;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.util.Observer;

/**
 * Last step of linking a service: once the manager has applied the login, the progress dialog
 * goes away and the login screen closes; a failure shows its message instead.
 */
final class ProgressDialogRequestCallback implements Observer<FlipboardManager, JobStatus, Object> {
    final ServiceLoginActivity activity;

    ProgressDialogRequestCallback(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(FlipboardManager manager, final JobStatus status, final Object arg) {
        manager.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                ActivityDialogs.showAlertDialog(activity, "authenticating");
                if (status == JobStatus.SUCCEEDED) {
                    activity.finish();
                } else {
                    ActivityDialogs.showErrorDialog(activity, activity.getString(R.string.fl_account_login_failed_title), arg != null ? String.valueOf(arg) : null, true);
                }
            }
        });
    }
}
