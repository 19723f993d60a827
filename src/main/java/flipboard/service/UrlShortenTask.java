package flipboard.service;

/**
 * Asks flap for a short form of a link. The reply carries the short link under "result" and the
 * long one under "meta.url", so one callback can collect the answers of several requests.
 */
public final class UrlShortenTask extends FlapJsonRequest {
	String url;

	public UrlShortenTask(FlapClient service, User context) {
		super(service, context);
	}

	public final UrlShortenTask shorten(String url, Callback callback) {
		this.url = url;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final String buildUrl() {
		return service.buildFlapUrl("/v1/social/shortenURL", context, "url", url);
	}
}
