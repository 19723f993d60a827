/*
 * Builds the token-based SSO account-creation URL using a caller-chosen service name and access
 * token.
 */
package flipboard.service;

public final class CreateSsoTokenRequest extends FlapRequest {
	final FlapClient api;
	String accessToken, service;

	CreateSsoTokenRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}
	@Override
	protected String buildUrl() {
		return api.buildFlapUrl("/v1/flipboard/createWithSSOWithToken", context, "service", service, "access_token", accessToken);
	}
}
