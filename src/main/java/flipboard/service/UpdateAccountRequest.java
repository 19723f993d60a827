package flipboard.service;

/**
 * Changes the profile of the user's Flipboard account: name, username, bio and avatar. The caller
 * sets the fields and the observer, then starts the request; buildUrl sends the fields as URL
 * parameters, named as for account creation.
 */
public final class UpdateAccountRequest extends FlapRequest {
	final FlapClient api;
	public AccountUpdateObserver observer;
	public String name;
	public String username;
	public String bio;
	public String imageUrl;

	public UpdateAccountRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	@Override
	public synchronized void start() {
		callback = observer;
		super.start();
	}

	@Override
	protected String buildUrl() {
		return api.buildFlapUrl("/v1/flipboard/updateAccount", context,
				"realName", name,
				"username", username,
				"bio", bio,
				"image", imageUrl);
	}
}
