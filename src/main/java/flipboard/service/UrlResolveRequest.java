package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Asks flap which magazine a link of a flipped page came from. The whole reply goes to the
 * callback, which reads "success" and "sourceMagazineURL" itself.
 */
public final class UrlResolveRequest extends FlapJsonRequest {
	String url;

	public UrlResolveRequest(FlapClient service, User context) {
		super(service, context);
	}

	public final UrlResolveRequest start(String url, Callback callback) {
		this.url = url;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final String buildUrl() {
		return service.buildFlapUrl("/v1/social/resolveURL", context, "url", url);
	}

	@Override
	protected final void deliver(JsonObject result) {
		callback.onResult(result);
	}
}
