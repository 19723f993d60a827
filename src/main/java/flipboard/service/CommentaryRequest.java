/*
 * Fetches commentary for a list of item oids. configure stores the oids, endpoint path, page key
 * and listener, then starts the request. execute builds a GET from them and parses a 200 reply
 * with ObjectParser into a CommentaryResult. Other statuses, request errors and IO errors each
 * become one onError call.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.model.CommentaryResult;

public final class CommentaryRequest extends FlapRequestThread {
	final FlapClient api;
	CommentaryCallback listener;
	List<String> oids;
	/**
	 * This default is always overwritten, because configure assigns path unconditionally, even
	 * when it is passed null.
	 */
	private String path = "/v1/social/commentary";
	private String pageKey;

	CommentaryRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final CommentaryRequest configure(List<String> oids, String path, String pageKey, CommentaryCallback listener) {
		this.oids = oids;
		this.listener = listener;
		this.path = path;
		this.pageKey = pageKey;
		super.start();
		return this;
	}
	
	@Override
	protected void execute() {
		// The whole oid list is passed as a single parameter value, and buildFlapUrl expands it.
		String url = api.buildFlapUrl(path, context, "oid", oids, "pageKey", pageKey);
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse res = api.executeRequest(get);
			StatusLine line = res.getStatusLine();
			// ObjectParser reads the body as a CommentaryResult, so the cast below depends on that
			// parser choice.
			ObjectParser parser = new ObjectParser(api, readResponse(get, res));
			if (line.getStatusCode() == 200) {
				CommentaryResult result = (CommentaryResult) parser.getResult();
				listener.onResult(result);
				// Returning here still runs the finally block, which clears the listener.
				return;
			}
			else {
				listener.onError("Unexpected response from flap: " + line);
			}
		} catch (RequestException e) {
			listener.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			listener.onError("Unexpected exception: " + e);
		} finally {
			listener = null;
		}
	}
}
