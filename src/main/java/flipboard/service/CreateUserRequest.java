package flipboard.service;

/**
 * Turns the account of the current (old) user into a new Flipboard account
 * (GET /v1/flipboard/createUser); the reply goes to the callback as a flap result.
 */
final class CreateUserRequest extends FlapRequestThread {
    Callback callback;
    String url;

    CreateUserRequest(FlipboardManager manager, User user) {
        super(manager, user);
    }

    final CreateUserRequest send(String newUsername, String newPassword, String oldUsername, String oldPassword,
                                 String email, boolean marketingOptIn, Callback callback) {
        this.callback = callback;
        this.url = service.buildFlapUrl("/v1/flipboard/createUser", context,
                "username", newUsername, "password", newPassword,
                "oldUsername", oldUsername, "oldPassword", oldPassword,
                "email", email, "marketingOptIn", marketingOptIn);
        start();
        return this;
    }

    @Override
    protected final void execute() {
        service.performRequest(callback, url, this, false);
    }
}
