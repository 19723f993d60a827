package flipboard.activities;

/**
 * Called when a Facebook sign-up attempt failed: usage logging of this screen resumes.
 */
final class CreateAccountDismissListener implements LoginFinishCallback {
    final CreateAccountActivity activity;

    CreateAccountDismissListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        this.activity.skipAuthState = false;
    }
}
