/*
 * Builds the token-based SSO account-creation URL with the service fixed to googleplus. Only
 * accessToken is sent, with no serviceId.
 */
package flipboard.service;

public final class CreateGooglePlusTokenRequest extends FlapRequest {
	final FlapClient api;
	String accessToken;

	CreateGooglePlusTokenRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	@Override
	protected String buildUrl() {
		return api.buildFlapUrl("/v1/flipboard/createWithSSOWithToken", context, "service", "googleplus", "access_token", accessToken);
	}
}
