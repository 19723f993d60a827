/*
 * Adapts a login observer that reports a JobStatus to an observer that expects an AccountResult,
 * passing the manager and the argument through unchanged.
 */
package flipboard.service;

import flipboard.util.Observer;

/**
 * Reports the end of a login as the AccountResult an account observer expects.
 */
final class AccountResultForwarder implements Observer<FlipboardManager, JobStatus, Object> {
    final Observer<FlipboardManager, AccountResult, Object> callback;

    AccountResultForwarder(Observer<FlipboardManager, AccountResult, Object> callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(FlipboardManager manager, JobStatus status, Object arg) {
        // A null callback drops the report; any status other than SUCCEEDED becomes FAILED, so
        // FAILED_WITH_MESSAGE never comes from here.
        if (callback != null) {
            callback.onChanged(manager, status == JobStatus.SUCCEEDED ? AccountResult.SUCCEEDED : AccountResult.FAILED, arg);
        }
    }
}
