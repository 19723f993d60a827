/*
 * Flags an item for review by oid, section, url and type. configure stores these and starts the
 * request. execute sends a GET and reads the JSON reply with ResultParser. The listener receives
 * either the reply object when success is true or an error message for every other outcome.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

final class FlagItemRequest extends FlapRequestThread {
	final FlapClient api;
	String section;
	String oid;
	String url;
	String type;
	Callback listener;
	
	FlagItemRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	/**
	 * Unlike the other configure methods, this one returns nothing, so it cannot be chained.
	 */
	public void configure(String section, String oid, String url, String type, Callback listener) {
		this.section = section;
		this.oid = oid;
		this.url = url;
		this.type = type;
		this.listener = listener;
		start();
	}

	@Override
	protected void execute() {
		// apiUrl is the endpoint, while the url field is the flagged item's address sent as a
		// parameter.
		String apiUrl = api.buildFlapUrl("/v1/social/flagItem", context,
				"oid", oid,
				"section", section,
				"url", url,
				"type", type);
		try {
			HttpGet get = new HttpGet(apiUrl);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse res = api.executeRequest(get);
			StatusLine line = res.getStatusLine();
			ResultParser parser = new ResultParser(readResponse(get, res));
			if (line.getStatusCode() == 200) {
				JsonObject obj = (JsonObject) parser.getResult();
				if (obj != null) {
					// A reply is accepted only when its "success" flag is true; otherwise the
					// server's errormessage is passed on.
					if (obj.getBoolean("success")) {
						listener.onResult(obj);
					}
					else {
						listener.onError(obj.getString("errormessage"));
					}
				}
				else {
					listener.onError("Unexpected null response from flap");
				}
			}
			else {
				listener.onError("Unexpected response from flap: " + line);
			}
		} catch (RequestException e) {
			listener.onError(e.getMessage());
		} catch (IOException e) {
			// IO failures report only the exception message and are not logged.
			listener.onError(e.getMessage());
		} finally {
			listener = null;
		}
	}
}
