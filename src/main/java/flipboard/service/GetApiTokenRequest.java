/*
 * Requests an API token for a client id. requestToken stores the id and callback and starts the
 * thread. execute builds the token URL and fetches it through the client's helper with retries
 * enabled.
 */
package flipboard.service;

final class GetApiTokenRequest extends FlapRequestThread {
	final FlapClient flapClient;
	String clientId;
	Callback callback;

	GetApiTokenRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	public final GetApiTokenRequest requestToken(String clientId, Callback callback) {
		this.clientId = clientId;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String apiTokenUrl = flapClient.buildFlapUrl("/v1/users/getApiToken", context, "client_id", clientId);
		flapClient.performRequest(callback, apiTokenUrl, this, true);
	}
}
