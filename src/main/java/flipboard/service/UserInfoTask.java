/*
 * Requests the user state from the userInfo endpoint for a given revision and hands the resulting
 * ApiResponse or an error message to a callback. fetchUserInfo stores the target revision and
 * callback and then starts the request. execute sends a GET and parses the body with
 * UserInfoParser. Before reporting, it copies tocSectionPages from the first sync record's
 * settings extras onto the response.
 */
package flipboard.service;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.FlapException;
import flipboard.model.ApiResponse;
import flipboard.model.SyncRecord;
import flipboard.model.UserSettings;

final class UserInfoTask extends FlapRequestThread  {
    final FlapClient client;
    private int revisionCount;
    protected ResultCallback<ApiResponse> callback;

    UserInfoTask(final FlapClient client, User context) {
        super(client, context);
        this.client = client;
    }

    /**
     * targetRevision is sent unchanged as the revisions query parameter. The handler must be
     * non-null, because every outcome calls it.
     */
    public UserInfoTask fetchUserInfo(final int targetRevision, final ResultCallback<ApiResponse> handler) {
        callback = handler;
        this.revisionCount = targetRevision;
        super.start();
        return this;
    }

    @Override
    protected void execute() {
        String url = client.buildFlapUrl("/v1/flipboard/userInfo", context, "states", "user",
                "revisions", revisionCount);
        try {
            HttpRequest request = new HttpGet(url);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            final HttpResponse response = client.executeRequest(request);
            StatusLine status = response.getStatusLine();
            // The parser is created before the status check, so the body is read for error
            // statuses as well.
            ResponseParser<ApiResponse> parser = new UserInfoParser(this, readResponse(request, response));
            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }
            ApiResponse obj = parser.next();
            // A null result is logged and reported to the callback as an error.
            if (obj == null) {
            	FlapClient.log.warn("NULL result from flap: %T", Integer.valueOf(1));
                callback.onError("NULL result from flap");
                return;
            }
            // Only the first sync record is consulted. A null or empty list skips the copy.
            SyncRecord rec = obj.syncRecords != null && obj.syncRecords.size() > 0 ? obj.syncRecords.get(0) : null;

            if (rec != null) {
                final UserSettings settings = rec.settings;
                if (settings != null && settings.extras != null) {
                    @SuppressWarnings("unchecked")
                    final List<String> tocSectionPages =  (List<String>) settings.extras.get("tocSectionPages");
                    // Only a list that is actually present in the extras is copied onto the
                    // response.
                    if (tocSectionPages != null) {
                        obj.setTocSectionPages(tocSectionPages);
                    }
                }
            }
            callback.onResult(obj);
        } catch (FlapException e) {
            callback.onError(e.getMessage());
        } catch (IOException e) {
            FlapClient.log.error(e);
            callback.onError("unexpected exception: " + e);
        } finally {
            // The callback is cleared after every outcome, so the task drops the caller's handler.
            callback = null;
        }
    }

}
