package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

/**
 * Asks flap for a short form of a link. The reply carries the short link under "result" and the
 * long one under "meta.url", so one callback can collect the answers of several requests.
 */
public final class UrlShortenTask extends FlapRequestThread {
	final FlapClient service;
	String url;
	Callback callback;

	public UrlShortenTask(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	public final UrlShortenTask shorten(String url, Callback callback) {
		this.url = url;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String apiUrl = service.buildFlapUrl("/v1/social/shortenURL", context, "url", url);
		try {
			HttpGet get = new HttpGet(apiUrl);
			HttpResponse response = service.executeRequest(get);
			StatusLine statusLine = response.getStatusLine();
			InputStream resultData = readResponse(get, response);
			ResultParser parser = new ResultParser(resultData);

			if (statusLine.getStatusCode() != 200) {
				callback.onError("Unexpected response from flap: " + statusLine);
				return;
			}
			JsonObject result = (JsonObject) parser.next();
			if (result == null) {
				callback.onError("Unexpected null response from flap");
			} else if (result.getBoolean("success")) {
				callback.onResult(result);
			} else {
				callback.onError(result.getString("errormessage"));
			}
		} catch (RequestException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("unexpected exception: " + e);
		} finally {
			callback = null;
		}
	}
}
