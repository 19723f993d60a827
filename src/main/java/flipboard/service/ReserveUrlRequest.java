/*
 * Asks flap to reserve a URL: launch() stores the callback and starts the thread, and execute()
 * sends a POST with no body to reserveURL for the user context. Only a 200 response is parsed, as
 * one JSON object whose success flag chooses onResult with the whole object or onError with its
 * errormessage.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

/** Ask flap to reserve a url */
final class ReserveUrlRequest extends FlapRequestThread {
	final FlapClient service;

	Callback callback;

	ReserveUrlRequest(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	public final ReserveUrlRequest launch(Callback callback) {
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String url = service.buildFlapUrl("/v1/social/reserveURL", context);

		ResultParser parser = null;

		try {
			HttpPost post = new HttpPost(url);

			HttpResponse response = service.executeRequest(post);
			StatusLine statusLine = response.getStatusLine();
			InputStream resultData = readResponse(post, response);
			parser = new ResultParser(resultData);

			// Non-200 statuses are reported before parsing, so the parser built above is never
			// read in that case.
			if (statusLine.getStatusCode() != 200) {
				callback.onError("Unexpected response from flap: " + statusLine);
				return;
			}

			JsonObject result = (JsonObject) parser.next();
			if (result != null) {
				boolean success = result.getBoolean("success");
				if (success) {
					callback.onResult(result);
				} else {
					callback.onError(result.getString("errormessage"));
				}
			} else {
				callback.onError("Unexpected null response from flap");
			}
		} catch (RequestException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("unexpected exception: " + e);
		} finally {
			// Cleared in every outcome, including the early return.
			callback = null;
		}
	}
}
