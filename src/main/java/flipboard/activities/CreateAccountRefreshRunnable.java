package flipboard.activities;

/**
 * Connects the Google sign-in again after the user resolved its problem (result of request
 * 7737).
 */
final class CreateAccountRefreshRunnable implements Runnable {
    final CreateAccountActivity activity;

    CreateAccountRefreshRunnable(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.signInManager.connect();
    }
}
