package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

/**
 * Asks flap for a link to share a section, or to invite contributors to it. The reply carries the
 * shared id or link under "result" and a permalink under "meta.permalink".
 */
final class ShareSectionRequest extends FlapRequestThread {
	final FlapClient service;
	String sectionId;
	String title;
	String imageUrl;
	String description;
	String message;
	boolean invite;
	Callback callback;

	ShareSectionRequest(FlapClient service, User context) {
		super(service, context);
		this.service = service;
	}

	@Override
	protected final void execute() {
		String url = service.buildFlapUrl("/v1/social/shareSection", context,
				"sectionid", sectionId,
				"title", title,
				"imageURL", imageUrl,
				"description", description,
				"message", message,
				"invite", invite ? "true" : null);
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
