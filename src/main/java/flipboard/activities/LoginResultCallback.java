/*
 * Observer for a login request that turns the reported JobStatus into follow-up work on the main
 * thread. Success and account-switch statuses post runnables that continue with this callback's
 * email, password and shared request reference, and failure posts an alert carrying the message.
 * Failure, switch and cancel each pass the progress dialog to
 * LoginActivity.postProgressDialogRunnable and log a usage event; any other status is ignored.
 */
package flipboard.activities;

import flipboard.io.UsageTracker;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.util.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * obj is the manager, status the JobStatus and message an optional message. The email and password are
 * kept for an account-switch retry.
 */
final class LoginResultCallback implements Observer {
    final LoginSubmitClickListener parent;
    /**
     * The same reference that CancelLoginCallback reads. AccountSwitchRunnable puts its retry
     * request into it.
     */
    final AtomicReference requestRef;
    final String email;
    final String password;

    LoginResultCallback(LoginSubmitClickListener loginSubmitClickListener, AtomicReference atomicReference, String str, String password) {
        this.parent = loginSubmitClickListener;
        this.requestRef = atomicReference;
        this.email = str;
        this.password = password;
    }

    @Override
    public final void onChanged(Object obj, Object status, Object message) {
        FlipboardManager session = (FlipboardManager) obj;
        // UI work goes through postToMainThread, so it runs on the main thread regardless of which
        // thread reports the status.
        switch ((JobStatus) status) {
            case SUCCEEDED:
                session.postToMainThread(new LoginSuccessRunnable(this, session));
                return;
            case FAILED:
                // message carries the error text shown to the user and logged.
                String str = (String) message;
                // The progress dialog is handed to LoginActivity.postProgressDialogRunnable before
                // the failure alert is posted, in that order.
                LoginActivity.postProgressDialogRunnable(this.parent.activity, this.parent.activity.progressDialog);
                session.postToMainThread(new LoginFailureRunnable(this, session, str));
                JsonObject failedParams = new JsonObject();
                failedParams.put("service", "flipboard");
                failedParams.put("errorMsg", str);
                UsageTracker.logEventWithParams("FlipLogin Failed", failedParams);
                return;
            case SWITCHAROO:
                LoginActivity.postProgressDialogRunnable(this.parent.activity, this.parent.activity.progressDialog);
                session.postToMainThread(new AccountSwitchRunnable(this, session));
                JsonObject switchParams = new JsonObject();
                switchParams.put("service", "flipboard");
                // A switch is logged under the same failed-login event as a real failure. A null
                // message is logged as "switcharoo", while the failure case above logs its string
                // as it is, even when null.
                switchParams.put("errorMsg", message != null ? message.toString() : "switcharoo");
                UsageTracker.logEventWithParams("FlipLogin Failed", switchParams);
                return;
            // A cancel posts no runnable, only the dialog hand-off and a cancellation event with
            // no error text.
            case CANCELED:
                LoginActivity.postProgressDialogRunnable(this.parent.activity, this.parent.activity.progressDialog);
                JsonObject cancelParams = new JsonObject();
                cancelParams.put("service", "flipboard");
                UsageTracker.logEventWithParams("FlipLogin Cancelled", cancelParams);
                return;
            default:
                return;
        }
    }
}
