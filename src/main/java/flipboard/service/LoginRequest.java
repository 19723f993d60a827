/*
 * Requests a Flipboard login with a username and password. login stores the credentials, both
 * flags and the callback, then starts the request; buildUrl supplies the URL.
 */
package flipboard.service;

final class LoginRequest extends FlapRequest {

    final FlapClient api;
    String username;
    String password;
    boolean forgetAccount;
    boolean migrateAccount;

    LoginRequest(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    final LoginRequest login(String username, String password, boolean forgetAccount, boolean migrateAccount, FlapCallback callback) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.forgetAccount = forgetAccount;
        this.migrateAccount = migrateAccount;
        start();
        return this;
    }

    @Override
    protected final String buildUrl() {
        String url = api.buildFlapUrl("/v1/flipboard/login", context, "username", username, "password", password);
        // The flags are appended after the built URL; with both set, it ends in
        // "&forgetCurrentAccount=true&migrateCurrentAccount=true".
        if (forgetAccount) {
            url = url + "&forgetCurrentAccount=true";
        }

        if (migrateAccount) {
            url = url + "&migrateCurrentAccount=true";
        }

        return url;
    }
}
