/*
 * Builds the SSO account-creation URL for facebook from serviceId, with no access token.
 */
package flipboard.service;

public final class CreateSsoRequest extends FlapRequest {
	final FlapClient api;
	String serviceId;

	CreateSsoRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	@Override
	protected String buildUrl() {
		return api.buildFlapUrl("/v1/flipboard/createWithSSO", context, "service", "facebook", "serviceId", serviceId);
	}
}
