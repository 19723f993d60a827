/*
 * Fetches the list of places an item identified by oid was also flipped into. fetch stores the oid
 * and listener and starts the request. execute then builds the URL, runs a GET through FlapClient,
 * parses the body with ConfigParser and reports once to the listener. Request and IO failures
 * become onError messages, and IO failures are also logged.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.ConfigParser;
import flipboard.model.AlsoFlippedResult;

public final class AlsoFlippedInRequest extends FlapRequestThread {
	final FlapClient api;
	AdCallback listener;
	String oid;

	public AlsoFlippedInRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final AlsoFlippedInRequest fetch(String oid, AdCallback listener) {
		this.oid = oid;
		this.listener = listener;
		super.start();
		return this;
	}
	
	@Override
	protected void execute() {
		String url = api.buildFlapUrl("/v1/curator/alsoFlippedIn", context, "oid", oid);
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse res = api.executeRequest(get);
			StatusLine line = res.getStatusLine();
			// The body is read and parsed whatever the status is; a result parsed from a non-200
			// reply is thrown away in favour of an error.
			ConfigParser configParser = new ConfigParser(readResponse(get, res));
			AlsoFlippedResult result = configParser.readAlsoFlippedResult();
			if (line.getStatusCode() == 200) {
				listener.onResult(result);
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
			// The listener reference is dropped after each run, once it has been notified.
			listener = null;
		}
	}
}
