/*
 * Shares one item to its own service through flap: the constructor fixes the item and origin
 * section, and share() stores the callback and starts the thread. execute() sends a GET to the
 * share endpoint with the item's service title as oid and its serviceId as service, then parses a
 * 200 response as one JSON object. A true success flag records a shared usage event and calls
 * onResult; false passes the errormessage to onError.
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
import flipboard.io.UsageEvent;

public final class ShareRequest extends FlapRequestThread {
    final FlapClient service;

    final FeedItem item;

    final Section origin;

    Callback callback;

    public ShareRequest(FlapClient service, User context, Section origin, FeedItem item) {
        super(service, context);
        this.service = service;
        this.item = item;
        this.origin = origin;
    }

    public final ShareRequest share(Callback callback) {
        this.callback = callback;
        super.start();
        return this;
    }

    @Override
    protected final void execute() {
        // Start time for the elapsed milliseconds recorded in the shared usage event, which has no
        // share target.
        long startTime = System.currentTimeMillis();
        String url = service.buildFlapUrl("/v1/social/share", context,
                "oid", item.getServiceTitle(), "service", item.serviceId);

        ResultParser parser = null;

        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            HttpResponse response = service.executeRequest(get);
            StatusLine statusLine = response.getStatusLine();
            // Read before the status check so run() can still close the body when the status is
            // not 200.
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
                    UsageEvent.track("shared", System.currentTimeMillis() - startTime, this.origin, this.item, null);
                    callback.onResult(result);
                } else {
                    callback.onError(result.getString("errormessage"));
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
            // Cleared after every outcome, including the early return.
            callback = null;
        }
    }
}
