/*
 * Registers or unregisters a notification registration id with the server on its own thread.
 * register and unregister set the action, the id and the callback, then start the thread. execute
 * sends a GET, checks the HTTP status and the JSON success flag, and reports through the callback.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;

final class NotificationRegistrationTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    String registrationId;
    String action;

    NotificationRegistrationTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final void register(String registrationId, Callback callback) {
        this.action = "register";
        this.registrationId = registrationId;
        this.callback = callback;
        start();
    }

    public final void unregister(String registrationId, Callback callback) {
        this.action = "unregister";
        this.registrationId = registrationId;
        this.callback = callback;
        start();
    }

    @Override
    protected final void execute() {
        // The path is built from action; for example, "register" gives
        // /v1/social/registerNotification.
        String url = api.buildFlapUrl("/v1/social/" + action + "Notification", context,
                "registrationId", registrationId);

        ResultParser parser = null;
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = api.executeRequest(get);
            StatusLine status = response.getStatusLine();
            // The body is read before the status check, so it is consumed for non-200 replies too.
            parser = new ResultParser(readResponse(get, response));
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject result = (JsonObject) parser.getResult();
            if (result == null) {
                callback.onError("Unexpected null response from flap");
            } else if (!result.getBoolean("success")) {
                // A false success flag forwards the server's errormessage.
                callback.onError(result.getString("errormessage"));
            } else {
                callback.onResult(result);
            }
        } catch (RequestException ex) {
            callback.onError(ex.getMessage());
        } catch (IOException ex) {
            // I/O errors pass on only their own message, with no logging.
            callback.onError(ex.getMessage());
        } finally {
            // Cleared after every outcome, so the callback is not held past the request.
            callback = null;
        }
    }
}
