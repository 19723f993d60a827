package flipboard.activities;

/**
 * Result of signing up with the service account connected on this screen (Facebook).
 */
final class CreateAccountResultListener extends CreateAccountLoginListener {

    CreateAccountResultListener(CreateAccountActivity activity, String service) {
        super(activity, service, null);
    }
}
