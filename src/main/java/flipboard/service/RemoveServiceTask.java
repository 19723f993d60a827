/*
 * Sends /v1/flipboard/removeService for the stored service name on its own thread and reports the
 * result. service and callback are package-visible fields that are set directly. callback may be
 * null, so each use of it is guarded.
 */
package flipboard.service;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;
import flipboard.util.FlipLog;

final class RemoveServiceTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    String service;

    RemoveServiceTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    @Override
    protected final void execute() {
        String url = api.buildFlapUrl("/v1/flipboard/removeService", context, "service", service);

        FlipLog log = FlapClient.log;

        ResultParser parser = null;
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = api.executeRequest(get);
            StatusLine status = response.getStatusLine();
            // The status code is read before the body, and the body is still consumed into the
            // parser for a non-200 reply.
            int code = status.getStatusCode();
            parser = new ResultParser(readResponse(get, response));
            if (code != 200) {
                if (callback != null) {
                    callback.onError("Unexpected response from flap: " + status);
                }
                return;
            }

            // Without a callback, getResult is never called, since no one would receive the
            // result.
            if (callback != null) {
                JsonObject result = (JsonObject) parser.getResult();
                if (result == null) {
                    callback.onError("Unexpected null response from flap");
                } else if (!result.getBoolean("success")) {
                    callback.onError(result.getString("errormessage"));
                } else {
                    callback.onResult(result);
                }
            }
        } catch (RequestException ex) {
            if (callback != null) {
                callback.onError(ex.getMessage());
            }
        } catch (IOException ex) {
            // I/O failures are logged even when no callback is set.
            FlapClient.log.error(ex);
            if (callback != null) {
                callback.onError("unexpected exception: " + ex);
            }
        } finally {
            // Cleared after the run, so a started task drops its callback.
            callback = null;
        }
    }
}
