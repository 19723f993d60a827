/*
 * Checks whether a username is available. fetch stores the name and listener and starts the
 * request. execute sends a GET to the checkUsername endpoint and reads the JSON reply with
 * ResultParser. The listener is told once: with the reply object on success, or with an error
 * message otherwise.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

public final class UsernameCheckRequest extends FlapRequestThread {
	final FlapClient api;
	Callback listener;
	
	private String username;

	public UsernameCheckRequest(FlapClient api, User user) {
		super(api, user);
		this.api = api;
	}

	public final UsernameCheckRequest fetch(String username, Callback listener) {
		this.username = username;
		this.listener = listener;
		super.start();
		return this;
	}
	
	@Override
	protected void execute() {
		String url = api.buildFlapUrl("/v1/flipboard/checkUsername", context,
				"username", username);
		try {
			HttpGet get = new HttpGet(url);
			get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			HttpResponse res = api.executeRequest(get);
			StatusLine line = res.getStatusLine();
			ResultParser parser = new ResultParser(readResponse(get, res));
			// Only a 200 status is parsed into an object; any other status is reported using the
			// status line.
			if (line.getStatusCode() == 200) {
				JsonObject obj = (JsonObject) parser.getResult();
				if (obj != null) {
					// The reply object is passed on only when its "success" flag is true;
					// otherwise the server's errormessage goes to onError.
					if (obj.getBoolean("success")) {
						listener.onResult(obj);
					}
					else {
						listener.onError(obj.getString("errormessage"));
					}
				}
				else {
					// A 200 reply whose body parses to no object is treated as an error.
					listener.onError("Unexpected null response from flap");
				}
			}
			else {
				listener.onError("Unexpected response from flap: " + line);
			}
		} catch (RequestException e) {
			listener.onError(e.getMessage());
		} catch (IOException e) {
			// IO failures are logged through FlapClient before the listener hears of them.
			FlapClient.log.error(e);
			listener.onError("unexpected exception: " + e);
		} finally {
			// The listener is released after its single notification.
			listener = null;
		}
	}
}
