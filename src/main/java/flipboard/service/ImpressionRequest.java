/*
 * Reports an ad impression through the retrying POST base. sendImpression stores the value, event
 * and timestamp, then starts the thread. buildUrl adds them to the ad-server impression URL, and
 * each outcome is forwarded to the callback.
 */
package flipboard.service;

final class ImpressionRequest extends RetryablePostRequest {
	final FlapClient flapClient;

	private String impressionValue;
	private String impressionEvent;
	private long impressionTimestamp;
	Callback callback;

	ImpressionRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	public final ImpressionRequest sendImpression(String impressionValue, String impressionEvent, long impressionTimestamp, Callback callback) {
		this.impressionValue = impressionValue;
		this.impressionEvent = impressionEvent;
		this.impressionTimestamp = impressionTimestamp;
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
		// If the value or the event is null, the client's appender leaves that parameter out of
		// the query instead of sending it empty.
		return flapClient.buildAdUrl("/impression", context,
				"impression_value", impressionValue,
				"impression_event", impressionEvent,
				"impression_timestamp", impressionTimestamp);
	}
}
