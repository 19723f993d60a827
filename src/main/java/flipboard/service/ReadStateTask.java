package flipboard.service;

import java.io.IOException;
import java.util.Collection;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.io.RequestException;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.util.StringUtils;

final class ReadStateTask extends FlapRequestThread {

    final FlapClient api;

    Callback callback;
    String action;
    String sectionId;
    Collection<FeedItem> items;
    String service;

    ReadStateTask(FlapClient api, User user) {
        super(api, user);
        this.api = api;
    }

    public final void markRead(String sectionId, String service, Collection<FeedItem> items, Callback callback) {
        this.action = "read";
        this.sectionId = sectionId;
        this.items = items;
        this.service = service;
        this.callback = callback;
        start();
    }

    public final void markUnread(String sectionId, Collection<FeedItem> items, Callback callback) {
        this.action = "unread";
        this.sectionId = sectionId;
        this.items = items;
        this.callback = callback;
        start();
    }

    @Override
    protected final void execute() {
        String url = api.buildFlapUrl("/v1/social/" + action, context, "sectionid", sectionId,
                "service", service);

        StringBuilder sbParams = new StringBuilder();
        if (items != null) {
            for (FeedItem pi : items) {
                if (sbParams.length() > 0) {
                    sbParams.append("&");
                }
                sbParams.append("oid=").append(StringUtils.urlEncode(pi.title));
            }
        }

        String entity = sbParams.toString();

        ResultParser parser = null;
        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            post.setEntity(new ByteArrayEntity(entity.getBytes()));

            HttpResponse response = api.executeRequest(post);
            StatusLine status = response.getStatusLine();
            parser = new ResultParser(readResponse(post, response));

            if (status.getStatusCode() != 200) {
                callback.onError("Unexpected response from flap: " + status);
                return;
            }

            JsonObject result = (JsonObject) parser.getResult();
            if (result == null) {
                callback.onError("Unexpected null response from flap");
            } else if (!result.getBoolean("success")) {
                callback.onError(result.getString("errormessage"));
            } else {
                callback.onResult(result);
            }
        } catch (RequestException ex) {
            callback.onError(ex.getMessage());
        } catch (IOException ex) {
            callback.onError(ex.getMessage());
        } finally {
            callback = null;
        }
    }
}
