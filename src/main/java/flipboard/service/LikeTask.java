/*
 * Likes or unlikes a feed item on its own thread. launch sets the direction, optional extra query
 * parameters and a ServiceLoginCallback, then starts the thread. execute sends a GET to
 * /v1/social/like or /v1/social/unlike and maps the reply to onResult, onError or a relogin
 * dialog, tracking a usage event on success.
 */
package flipboard.service;

import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.util.FlipLog;

public final class LikeTask extends FlapRequestThread {

    final FlapClient api;
    final Section section;
    final FeedItem item;
    /**
     * This callback type is needed for its relogin dialog hook, in addition to result and error
     * reporting.
     */
    ServiceLoginCallback callback;
    boolean liked;
    private Bundle extras;

    public LikeTask(FlapClient api, User user, Section fs, FeedItem item) {
        super(api, user);
        this.api = api;

        this.section = fs;
        this.item = item;
    }

    public final LikeTask launch(boolean liked, Bundle extras, ServiceLoginCallback callback) {
        this.liked = liked;
        this.callback = callback;
        this.extras = extras;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        final long requestStart = System.currentTimeMillis();
        boolean liked = this.liked;
        String action = liked ? "like" : "unlike";
        String url = api.buildFlapUrl("/v1/social/" + action, context, "oid", item.getServiceTitle());
        // Each extra is appended as an encoded pair whose value is read with getString; for
        // example, {"a": "b c"} adds "&a=b%20c".
        if (extras != null) {
            for (String extraName : extras.keySet()) {
                url = url + "&" + Uri.encode(extraName) + "=" + Uri.encode(extras.getString(extraName));
            }
        }

        FlipLog log = FlapClient.log;

        ResultParser parser = null;
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = api.executeRequest(get);
            StatusLine status = response.getStatusLine();
            parser = new ResultParser(readResponse(get, response));
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject jo = (JsonObject) parser.getResult();
            if (jo == null) {
                callback.onError("Unexpected null response from flap");
            } else if (!jo.getBoolean("success")) {
                String responseAction = jo.getString("action");
                final String error = jo.getString("errormessage");
                if (error != null) {
                    // A failure that carries the action "relogin" opens the relogin dialog for the
                    // named service instead of reporting a plain error.
                    if (responseAction != null && responseAction.equals("relogin")) {
                        callback.showReloginDialog(null, jo.getString("service"), error);
                    } else {
                        callback.onError(jo.getString("errormessage"));
                    }
                } else {
                    // A failure with no errormessage still reaches the callback, as a generic
                    // error.
                    callback.onError("Unexpected failure response from flap");
                }
            } else {
                // The time elapsed since execute began is tracked with the section and the item;
                // no share target is passed.
                UsageEvent.track(liked ? "liked" : "unliked", System.currentTimeMillis() - requestStart, section, item, null);
                callback.onResult(jo);
            }
        } catch (RequestException ex) {
            callback.onError(ex.getMessage());
        } catch (IOException ex) {
            FlapClient.log.error(ex);
            callback.onError("unexpected exception: " + ex);
        } finally {
            // Cleared in finally, so the task stops referencing the caller's callback once the
            // request ends.
            callback = null;
        }
    }
}
