package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

/**
 * A GET to flap whose JSON reply goes to a Callback. A status other than 200, a null reply or a
 * failed connection reaches the callback's onError; a request object is good for one run only,
 * because the callback is cleared at its end.
 */
abstract class FlapJsonRequest extends FlapRequestThread {
	Callback callback;

	FlapJsonRequest(FlapClient service, User context) {
		super(service, context);
	}

	/**
	 * The URL of the request.
	 */
	protected abstract String buildUrl();

	/**
	 * Hands a reply on: by default a reply with "success" set is the result and any other gives
	 * its "errormessage" as the error.
	 */
	protected void deliver(JsonObject result) {
		if (result.getBoolean("success")) {
			callback.onResult(result);
		} else {
			callback.onError(result.getString("errormessage"));
		}
	}

	@Override
	protected final void execute() {
		String url = buildUrl();
		try {
			HttpGet get = new HttpGet(url);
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
				deliver(result);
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
