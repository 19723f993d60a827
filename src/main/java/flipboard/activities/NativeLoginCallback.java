package flipboard.activities;

import flipboard.model.ApiResponse;

/**
 * Result of linking a service with the username and password of its native login form. Success
 * carries the server's reply, which finishes the service login; a failure carries the message
 * shown to the user.
 */
final class NativeLoginCallback extends LoginResultObserver {
    final ServiceLoginActivity loginActivity;
    /** When the form was submitted (System.currentTimeMillis()). */
    final long startTime;

    NativeLoginCallback(ServiceLoginActivity activity, ServiceLoginActivity loginActivity, long startTime) {
        super(activity);
        this.loginActivity = loginActivity;
        this.startTime = startTime;
    }

    @Override
    final void onSucceeded(Object arg) {
        activity.handleSocialLoginResult((ApiResponse) arg);
    }
}
