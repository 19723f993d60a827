/*
 * Holds sign-up fields as package-visible state that must be assigned before the base FlapRequest
 * calls buildUrl. buildUrl then places all of them into the account-creation URL.
 */
package flipboard.service;

public final class CreateAccountRequest extends FlapRequest {
	final FlapClient api;
	String username;
	String password;
	String email;
	String realName;
	String image;

	CreateAccountRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	@Override
	protected String buildUrl() {
		return api.buildFlapUrl("/v1/flipboard/create", context, 
				"username", username,
				"password", password,
				"email", email,
				"realName", realName, "image", image);
	}
}
