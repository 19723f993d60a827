/*
 * Builds the token-based SSO account-creation URL with the service fixed to facebook. It sends the
 * serviceId and accessToken fields, which must be set before buildUrl runs.
 */
package flipboard.service;

public final class CreateFacebookTokenRequest extends FlapRequest {
	final FlapClient api;
	String accessToken;
	String serviceId;

	CreateFacebookTokenRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	@Override
	protected String buildUrl() {
		return api.buildFlapUrl("/v1/flipboard/createWithSSOWithToken", context, "service", "facebook", "serviceId", serviceId, "access_token", accessToken);
	}
}
