package flipboard.service;

/**
 * Sends a token to the convertToken endpoint. performRequest handles the reply and notifies
 * the listener.
 */
public final class ConvertTokenRequest extends FlapRequestThread {
	final FlapClient api;
	Callback listener;
	private String token;

	public ConvertTokenRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}
	
	public final ConvertTokenRequest configure(String token, Callback listener) {
		this.token = token;
		this.listener = listener;
		super.start();
		return this;
	}

	@Override
	protected void execute() {
		String url = api.buildFlapUrl("/v1/users/convertToken", context,
				"token", token);
		api.performRequest(listener, url, this, false);
	}
}
