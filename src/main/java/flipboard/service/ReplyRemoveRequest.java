/*
 * Asks flap to remove a reply on one item and reports to a callback: launch() stores the callback
 * and starts the thread, and execute() sends a GET to the replyRemove endpoint with the item's
 * service title as oid plus the target. A 200 response is parsed as one JSON object whose success
 * flag picks onResult, or onError with its errormessage; any other status, a null body or an
 * exception goes to onError.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;

/** Remove existing reply */
final class ReplyRemoveRequest extends FlapRequestThread {
	/**
	 * Hides the superclass field of the same name; the constructor sets both to the same client.
	 */
	final FlapClient service;

	final FeedItem item;
	final String target;

	Callback callback;

	ReplyRemoveRequest(FlapClient service, User context, FeedItem item, String target) {
		super(service, context);
		this.service = service;
		this.item = item;
		this.target = target;
	}

	public final ReplyRemoveRequest launch(Callback callback) {
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String url = service.buildFlapUrl("/v1/social/replyRemove", context,
			"oid", item.getServiceTitle(), "target", target);

		ResultParser parser = null;

		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = service.executeRequest(get);
			StatusLine statusLine = response.getStatusLine();
			InputStream resultData = readResponse(get, response);
			parser = new ResultParser(resultData);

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
					String errormessage = result.getString("errormessage");
					callback.onError(errormessage);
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
			// Drops the callback once the request ends, so a finished thread no longer holds it.
			callback = null;
		}
	}
}
