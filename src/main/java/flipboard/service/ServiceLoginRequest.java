/*
 * Logs a user in to one service account by username and password through flap. buildUrl reads the
 * stored credentials and account, so login sets them and the callback before calling start.
 */
package flipboard.service;

import flipboard.model.SocialAccount;

/** Logs in to a service through flap. */
public final class ServiceLoginRequest extends FlapRequest {
	final FlapClient service;
    SocialAccount account;
    String username;
    String password;

    public ServiceLoginRequest(FlapClient service, User context, SocialAccount account) {
        super(service, context);
        this.service = service;
        this.account = account;
    }
    
    public final ServiceLoginRequest login(String username, String password,
            FlapCallback callback) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        start();
        return this;
    }

	@Override
	protected final String buildUrl() {
		// When the account has a localeCode, it names the username parameter; otherwise "username"
		// is used. An account with a websiteUrl is sent to that path and gets no loginService
		// parameter.
		String usernameKey = (account.localeCode != null) ? account.localeCode : "username";

		if (account.websiteUrl != null) {
			return service.buildFlapUrl("/" + account.websiteUrl, context,
					usernameKey, username, "password", password);
		}
		return service.buildFlapUrl("/v1/users/xauthLogin", context,
		        usernameKey, username, "password", password,
				"loginService", account.name);
	}
}
