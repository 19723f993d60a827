/*
 * Reports an ad click through the retrying POST base. sendClick stores the click value and
 * timestamp, then starts the thread. buildUrl places them on an ad-server URL, and success or
 * error is forwarded to the callback.
 */
package flipboard.service;

final class ClickRequest extends RetryablePostRequest {
	final FlapClient flapClient;

	private String clickValue;
	private long clickTimestamp;
	Callback callback;

	ClickRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	public final ClickRequest sendClick(String clickValue, long clickTimestamp, Callback callback) {
		this.clickValue = clickValue;
		this.clickTimestamp = clickTimestamp;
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
		// The client's parameter appender turns the long timestamp into a string and URL-encodes
		// it.
		return flapClient.buildAdUrl("/click", context, "click_value", clickValue, "click_timestamp", clickTimestamp);
	}
}
