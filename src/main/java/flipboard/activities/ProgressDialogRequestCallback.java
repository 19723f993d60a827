package flipboard.activities;

/**
 * Last step of linking a service: once the manager has applied the login, the progress dialog
 * goes away and the login screen closes; a failure shows its message instead.
 */
final class ProgressDialogRequestCallback extends LoginResultObserver {
    ProgressDialogRequestCallback(ServiceLoginActivity activity) {
        super(activity);
    }

    @Override
    final void onSucceeded(Object arg) {
        activity.finish();
    }
}
