package flipboard.service;

import flipboard.util.Observer;

/**
 * Waits for the first sync of a user who just logged in, then reports the login as done. A failed
 * sync does not undo the login, so both outcomes report SUCCEEDED.
 */
final class LoginBackendObserver implements Observer<User, ServiceEvent, Object> {
    final FlipboardManager manager;
    final Observer<FlipboardManager, JobStatus, Object> callback;

    LoginBackendObserver(FlipboardManager manager, Observer<FlipboardManager, JobStatus, Object> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onChanged(User user, ServiceEvent event, Object arg) {
        switch (event) {
            case SYNC_SUCCEEDED:
            case SYNC_FAILED:
                if (callback != null) {
                    callback.onChanged(manager, JobStatus.SUCCEEDED, user);
                }
                break;
            default:
                break;
        }
    }
}
