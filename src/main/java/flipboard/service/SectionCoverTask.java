/*
 * Fetches cover data for a list of sections on its own thread. fetch stores the section ids and
 * the callback, then starts the thread. execute appends each id to the sectionCover URL, sends a
 * GET, and checks the HTTP status and the JSON success flag. It then passes the reply's nested
 * result object to the callback.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;
import flipboard.util.FlipLog;
import flipboard.util.StringUtils;

public final class SectionCoverTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    private List<String> sectionIds;

    SectionCoverTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final SectionCoverTask fetch(List<String> sectionIds, Callback callback) {
        this.sectionIds = sectionIds;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String sectionUrl = "/v1/users/sectionCover";
        String url = api.buildFlapUrl(sectionUrl, context);
        // Each id becomes its own URL-encoded sections parameter; for example, ["s1","s2"] appends
        // "&sections=s1&sections=s2", and a null or empty list adds none.
        if (sectionIds != null) {
            StringBuilder sbParams = new StringBuilder();
            for (String id : sectionIds) {
                sbParams.append("&sections=").append(StringUtils.urlEncode(id));
            }
            url += sbParams.toString();
        }

        FlipLog log = FlapClient.log;

        ResultParser parser = null;
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = api.executeRequest(get);
            StatusLine status = response.getStatusLine();
            // The body is read before the status check, so it is consumed even for non-200
            // replies.
            parser = new ResultParser(readResponse(get, response));
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject jo = (JsonObject) parser.getResult();
            if (jo == null) {
                callback.onError("Unexpected null response from flap");
            }
            else if (!jo.getBoolean("success")) {
                callback.onError(jo.getString("errormessage"));
            } else {
                // Only the nested "result" object reaches onResult, not the whole reply with its
                // success flag.
                callback.onResult(jo.getJsonObject("result"));
            }
        } catch (RequestException ex) {
            callback.onError(ex.getMessage());
        } catch (IOException ex) {
            FlapClient.log.error(ex);
            callback.onError("unexpected exception: " + ex);
        } finally {
            // Cleared in finally, so the task holds no callback after it runs.
            callback = null;
        }
    }
}
