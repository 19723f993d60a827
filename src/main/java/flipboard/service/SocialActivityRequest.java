/*
 * Fetches social activity for a list of item ids. fetchActivity stores the ids and callback and
 * starts the thread. execute sends one GET carrying every id, decodes the body with an object
 * parser, and hands the result or an error to the callback.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

/**
 * Loads social activity for the given oids.
 */
final class SocialActivityRequest extends FlapRequestThread {
	final FlapClient flapClient;

	CommentaryCallback callback;
	List<String> oids;

	SocialActivityRequest(FlapClient flapClient, User user) {
		super(flapClient, user);
		this.flapClient = flapClient;
	}

	/**
	 * Starts loading the social activity for the given items. Callers will be notified when complete.
	 */
	public final SocialActivityRequest fetchActivity(List<String> feedItemIds, CommentaryCallback commentaryCallback) {
		this.oids = feedItemIds;
		this.callback = commentaryCallback;
		super.start();
		return this;
	}

	@Override
	protected final void execute() {
		String relativeUrl = "/v1/social/activity";

		// A List value makes the appender repeat the parameter, so ids [a, b] become &oid=a&oid=b.
		// A null list adds no oid at all.
		String commentaryUrl = flapClient.buildFlapUrl(relativeUrl, context, "oid", oids);
		try {
			HttpGet request = new HttpGet(commentaryUrl);
			request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

			HttpResponse response = flapClient.executeRequest(request);

			StatusLine status = response.getStatusLine();
			ObjectParser reader = new ObjectParser(flapClient, readResponse(request, response));

			// Only status 200 is decoded. The result is cast to CommentaryResult and passed on
			// even if the parser returns null.
			switch (status.getStatusCode()) {
			case 200:
				flipboard.model.CommentaryResult result = (flipboard.model.CommentaryResult) reader.getResult();
				callback.onResult(result);
				break;

			default:
				callback.onError("Unexpected response from flap: " + status);
				break;
			}
		} catch (flipboard.io.NetworkException e) {
			callback.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			callback.onError("Unexpected exception: " + e);
		} finally {
			// Clearing the callback means each instance reports at most once.
			callback = null;
		}
	}
}
