package flipboard.activities;

/**
 * Connects the Google sign-in again after the user resolved its problem (result of request
 * 7737).
 */
final class GoogleSsoResultRunnable implements Runnable {
    final ServiceLoginActivity activity;

    GoogleSsoResultRunnable(ServiceLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.googleSignIn.connect();
    }
}
