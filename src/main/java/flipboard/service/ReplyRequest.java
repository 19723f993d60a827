/*
 * Posts a reply text to one item through flap on its own thread: reply() stores the text and
 * callback and starts the thread, and execute() sends both as GET parameters. On success a
 * replyType of 1 also records a usage event; a failed result goes either to a relogin prompt or to
 * onError.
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
import flipboard.model.ShareTarget;
import flipboard.io.UsageEvent;

final class ReplyRequest extends FlapRequestThread {
	final FlapClient service;

	final FeedItem item;

	final Section origin;

	int replyType;

	String text;

	ServiceLoginCallback callback;

	ReplyRequest(FlapClient service, int replyType, User context, Section origin, FeedItem item) {
		super(service, context);
		this.service = service;
		this.item = item;
		this.origin = origin;
		this.replyType = replyType;
	}

	public final ReplyRequest reply(String text, ServiceLoginCallback callback) {
		this.text = text;

		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		long startTime = System.currentTimeMillis();
		String url = service.buildFlapUrl("/v1/social/reply", context,
				"oid", item.getServiceTitle(), "text", text);

		ResultParser parser = null;

		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = service.executeRequest(get);
			StatusLine statusLine = response.getStatusLine();
			// The body is read before the status check so run() can close the stream even when the
			// request fails early.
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
				    // Only type 1 is tracked, with the milliseconds elapsed since execute() began
				    // and a share target built from the item's original id and service id; other
				    // types skip tracking.
				    switch (this.replyType) {
                    case 1:
                        ShareTarget st = new ShareTarget();
                        st.id = this.item.originalId;
                        st.serviceKey = this.item.serviceId;
                        UsageEvent.track("replied", System.currentTimeMillis() - startTime, this.origin, this.item, st);
                        break;
                    default:
                        break;
                    }
					callback.onResult(result);
				} else {
					String action = result.getString("action");
					String errormessage = result.getString("errormessage");
					if (errormessage != null) {
						// Example: a result with success false, action relogin and an errormessage
						// shows the relogin dialog for the service named in the result; the same
						// message with any other action or none goes to onError instead.
						if (action != null && action.equals("relogin")) {
							callback.showReloginDialog(null, result.getString("service"), errormessage);
						} else {
							callback.onError(errormessage);
						}
					} else {
						callback.onError("Unexpected response from flap");
					}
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
			callback = null;
		}
	}
}
