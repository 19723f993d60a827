/*
 * Saves an item to a named service through flap: save() fills in the service name, origin section,
 * item and callback, then starts the thread, so it must be called before the request can run.
 * execute() sends the item's sourceUrl, title2 and title as the url, title and oid GET parameters,
 * tracks a save usage event on success, and reports every outcome to the callback.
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
import flipboard.io.UsageEvent;

public final class SaveRequest extends FlapRequestThread {
	final FlapClient service;

	FeedItem item;

	String serviceName;

	Section origin;

	Callback callback;

	public SaveRequest(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	public final SaveRequest save(String serviceName, Section origin, FeedItem item, Callback callback) {
		this.serviceName = serviceName;
		this.item = item;
		this.origin = origin;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		// Start time for the elapsed milliseconds recorded in the save usage event.
		long startTime = System.currentTimeMillis();
		String url = service.buildFlapUrl("/v1/social/save", context,
				"url", item.sourceUrl, "service", serviceName, "title", item.title2, "oid", item.title);

		ResultParser parser = null;

		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = service.executeRequest(get);
			StatusLine statusLine = response.getStatusLine();
			InputStream resultData = readResponse(get, response);
			parser = new ResultParser(resultData);

			// Unlike the other outcomes, a non-200 status is also logged as a warning before it is
			// reported.
			if (statusLine.getStatusCode() != 200) {
				FlapClient.log.warn("Unexpected response from flap: " + statusLine);
				callback.onError("Unexpected response from flap: " + statusLine);
				return;
			}

			JsonObject result = (JsonObject) parser.next();
			if (result != null) {
				boolean success = result.getBoolean("success");
				if (success) {
				    UsageEvent.track("save", System.currentTimeMillis() - startTime, origin, item, null);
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
			// The callback is dropped after any outcome; a second save() on the same object fails
			// at start(), since a Thread can start only once.
			callback = null;
		}
	}
}
