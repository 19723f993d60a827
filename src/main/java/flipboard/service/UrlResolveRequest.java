package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

/**
 * Asks flap which magazine a link of a flipped page came from. The whole reply goes to the
 * callback, which reads "success" and "sourceMagazineURL" itself.
 */
public final class UrlResolveRequest extends FlapRequestThread {
	final FlapClient service;
	String url;
	Callback callback;

	public UrlResolveRequest(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	public final UrlResolveRequest start(String url, Callback callback) {
		this.url = url;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String apiUrl = service.buildFlapUrl("/v1/social/resolveURL", context, "url", url);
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
			} else {
				callback.onResult(result);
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
