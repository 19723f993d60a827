/*
 * Flips a web URL into the current user's content and returns a Badge. configure stores the url
 * and callback and starts the request. execute sends a GET to the flipus endpoint and checks the
 * "flus" status object. It then parses the first entry of "flip" into a Badge. The parser is
 * closed on every path after the request, and the listener is cleared at the end.
 */
package flipboard.service;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.Badge;

public final class FlipUrlRequest extends FlapRequestThread {
	final FlapClient api;
	ResultCallback<Badge> listener;
	String url;

	public FlipUrlRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final FlipUrlRequest configure(String url, ResultCallback<Badge> callback) {
		this.listener = callback;
		this.url = url;
		super.start();
		return this;
	}

	@Override
	protected void execute() {
		// ownerid comes from the request's user uid, or "0" when there is no user context. The
		// local name res holds the URL, not the response.
		String res = api.buildFlapUrl("/v1/content/flipus", context, "ownerid", String.valueOf(context == null ? 0 : context.uid), "url", url);
		try {
			HttpGet get = new HttpGet(res);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse response = api.executeRequest(get);
			StatusLine line = response.getStatusLine();
			ResultParser parser = new ResultParser(readResponse(get, response));

			// The inner try makes sure the parser is closed even if a callback or parse step
			// throws.
			try {
				if (line.getStatusCode() == 200) {
					JsonObject result = (JsonObject) parser.getResult();
					if (result != null) {
						JsonObject entry = result.getJsonObject("flus");
						if (entry == null) {
							listener.onError("Unexpected response from flap, no flus object found");
						} else if(!entry.getBoolean("ok")) {
							listener.onError(result.getString("errormessage"));
						} else {
							JsonObject flipResponse = result.getJsonObject("flip");
							Set<Map.Entry<String, Object>> entrySet = flipResponse == null ? null : flipResponse.entrySet();
							// Only the first entry of "flip" is used. The break keeps
							// onResult to a single call, and the entry chosen depends on
							// JsonObject's iteration order.
							if (entrySet != null && entrySet.size() > 0) {
								for(Map.Entry<String, Object> e: entrySet) {
									Object jsonres = e.getValue();
									// Each flip value is turned back into JSON text with toString
									// and parsed again as a Badge.
									ConfigParser configParser = new ConfigParser(jsonres.toString());
									Badge flipRef = configParser.readFlipResponse();
									listener.onResult(flipRef);
									break;
								}
							} else {
								listener.onError("Unexpected response from flap, no flip result object found");
							}
						}							
					}
					else {
						listener.onError("Unexpected null response from flap");
					}
				}
				else {
					listener.onError("Unexpected response from flap: " + line);
				}
			} finally {
				// The parser is closed here as well as by any closing it does when it finishes
				// reading.
				parser.close();
			}

		} catch (RequestException e) {
			listener.onError(e.getMessage());
		} catch (IOException e) {
			FlapClient.log.error(e);
			listener.onError("unexpected exception: " + e);
		} finally {
			// The callback is released after its single notification.
			listener = null;
		}
	}
}
