/*
 * Logs in with a third-party service token on its own thread and delivers an ApiResponse. login
 * stores the service, the token, an endpoint path and the callback, then starts the thread.
 * execute sends a GET and reads the reply through a LoginResultReader. It then stores the server's
 * experiments, copies the first sync record's tocSectionPages into the response when present, and
 * hands the response to the callback.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.experiments.Experiments;
import flipboard.io.RequestException;
import flipboard.model.ApiResponse;
import flipboard.model.SyncRecord;
import flipboard.model.UserSettings;
import flipboard.util.FlipLog;

public final class LoginTask extends FlapRequestThread {

    final FlapClient api;
    private String service;
    private String accessToken;
    ResultCallback<ApiResponse> callback;
    private String url;

    public LoginTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    /**
     * url is an endpoint path that is later given to buildFlapUrl, not a finished URL.
     */
    public final LoginTask login(String service, String serviceAccessToken, String url, ResultCallback<ApiResponse> callback) {
        this.service = service;
        this.accessToken = serviceAccessToken;
        this.callback = callback;
        this.url = url;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = api.buildFlapUrl(this.url, context, "service", service, "access_token", accessToken);

        FlipLog log = FlapClient.log;

        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = api.executeRequest(get);
            StatusLine status = response.getStatusLine();
            // the response reads from the stream, so we have to be sure
            // to dispose later
            ResponseParser<ApiResponse> parser = new LoginResultReader(this, readResponse(get, response));
            // The inner try closes the parser on every path out of it, including the early return
            // for a bad status.
            try {
                int statusCode = status.getStatusCode();
                if (statusCode != 200) {
                    // The error text is only the status code, for example "503" for a 503 reply.
                    callback.onError(Integer.toString(statusCode));
                    return;
                }

                ApiResponse jo = parser.getResult();
                if (jo == null) {
                    FlapClient.log.warn("NULL result from flap: %T", 1);
                    callback.onError("unexpected null response");
                } else {
                    Experiments.storeServerExperiments(jo.experiments);

                    SyncRecord sync = null;
                    // Only the first sync record is examined; a null or empty list skips this
                    // step.
                    if (jo.syncRecords != null && jo.syncRecords.size() > 0) {
                        sync = jo.syncRecords.get(0);
                    }
                    if (sync != null) {
                        // read the section page id map and store it in the ApiResponse if available
                        UserSettings us = sync.settings;
                        if (us != null && us.extras != null) {
                            // tocSectionPages is read from the settings extras and stored only
                            // when it is present.
                            List sectionPageIds = (List) us.extras.get("tocSectionPages");
                            if (sectionPageIds != null) {
                                jo.setTocSectionPages(sectionPageIds);
                            }
                        }
                    }
                    callback.onResult(jo);
                }
            } finally {
                parser.close();
            }
            // Returns after a handled reply; the outer finally still clears the callback.
            return;
        } catch (RequestException ex) {
            callback.onError(ex.getMessage());
        } catch (IOException ex) {
            // I/O failures are logged and then reported with the exception's text.
            FlapClient.log.error(ex);
            callback.onError("unexpected exception: " + ex);
        } finally {
            callback = null;
        }
    }
}
