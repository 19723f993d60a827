package flipboard.activities;

import flipboard.service.FlipboardManager;

/**
 * Signs up with a social service token off the main thread; the result goes to a
 * CreateAccountLoginListener.
 */
final class CreateAccountTask implements Runnable {
    final CreateAccountActivity activity;
    final String service;
    final String token;

    CreateAccountTask(CreateAccountActivity activity, String service, String token) {
        this.activity = activity;
        this.service = service;
        this.token = token;
    }

    @Override
    public final void run() {
        FlipboardManager.instance.loginWithSocial(this.service, this.token, new CreateAccountLoginListener(this.activity, this.service, this.token));
    }
}
