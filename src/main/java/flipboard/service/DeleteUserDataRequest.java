/*
 * Asks an internal endpoint to delete all stored data for the request's user. It retries through
 * the POST base and forwards the outcome to the callback.
 */
package flipboard.service;

import android.content.Context;

public final class DeleteUserDataRequest extends RetryablePostRequest {
	final FlapClient flapClient;

	Callback callback;

	public DeleteUserDataRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	public final DeleteUserDataRequest deleteUserData(Callback callback) {
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void onSuccess(flipboard.json.JsonObject object) {
		callback.onResult(object);
	}

	@Override
	protected final void onError(String error) {
		callback.onError(error);
	}

	@Override
	protected final String buildUrl() {
		// The host comes from an internal base-URL setting with a built-in default, not from the
		// client's ad-server URL. The user id goes into the query and the confirmation code is
		// fixed.
		String baseUrl = flapClient.context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).getString("adserver_internal_baseurl", "http://ad-internal.example:35468");
		return baseUrl + "/int/userstore/deleteAll?user_id=" + context.uid + "&code=DELETE";
	}
}
