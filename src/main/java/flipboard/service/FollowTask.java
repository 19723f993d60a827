/*
 * Follows or unfollows one or more users of a service on its own thread and reports the outcome to
 * a Callback. A task is built around an item or a section, or around a list of user ids, and is
 * started through the static launch. execute picks the ids and the service name, sends a GET to
 * the follow or unfollow path, checks the HTTP status and the JSON success flag, and tracks a
 * usage event when exactly one user is involved.
 */
package flipboard.service;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.RequestException;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.model.ShareTarget;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;

public final class FollowTask extends FlapRequestThread {
    final FlapClient api;
    final FeedItem item;
    final Section section;
    final List<String> sectionIds;
    final String serviceName;
    final boolean follow;

    Callback callback;

    /**
     * The callback is set before start so that execute, which runs on the new thread, finds it.
     */
    public static FollowTask launch(FollowTask task, Callback callback) {
        task.callback = callback;
        task.start();
        return task;
    }

    FollowTask(FlapClient api, User user, Section fs, FeedItem item, boolean follow) {
        super(api, user);
        this.api = api;

        this.item = item;
        this.section = fs;
        this.sectionIds = null;
        this.serviceName = null;
        this.follow = follow;
    }

    /**
     * The list form always follows, and the raw List is stored as List<String>.
     */
    public FollowTask(FlapClient api, User user, List userIds, String service) {
        super(api, user);
        this.api = api;

        this.item = null;
        this.section = null;
        this.sectionIds = userIds;
        this.serviceName = service;
        this.follow = true;
    }

    /**
     * Precedence is the item's serviceId when an item is set, then serviceName unless it is blank,
     * then the section's meta service, which needs a non-null section.
     */
    private String getServiceName() {
        return item != null ? item.serviceId : !FlipUtil.isBlank(serviceName) ? serviceName : section.meta.service;
    }

    @Override
    protected final void execute() {
        final long requestStart = System.currentTimeMillis();
        boolean follow = this.follow;
        List<String> userIds;
        // Ids come from the item's originalId, then from a non-empty sectionIds list, then from
        // the section's meta userId; an empty list falls through to the section.
        if (item != null) {
            userIds = Arrays.asList(item.originalId);
        } else if (sectionIds != null && !sectionIds.isEmpty()) {
            userIds = sectionIds;
        } else {
            userIds = Arrays.asList(section.meta.userId);
        }
        String url =
                api.buildFlapUrl(follow ? "/v1/social/follow" : "/v1/social/unfollow", context,
                        "serviceUserid", userIds,
                        "service", getServiceName());

        FlipLog log = FlapClient.log;

        ResultParser parser = null;
        try {
            HttpGet get = new HttpGet(url);
            get.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            HttpResponse response = api.executeRequest(get);
            StatusLine status = response.getStatusLine();
            // The body is read into the parser before the status check, so it is consumed even for
            // non-200 replies.
            parser = new ResultParser(readResponse(get, response));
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
                // Only single-user requests are tracked; for example, following three ids sends no
                // usage event.
                if (userIds.size() == 1) {
                    ShareTarget st = new ShareTarget();
                    st.id = userIds.get(0);
                    st.serviceKey = getServiceName();
                    UsageEvent.track(follow ? "follow" : "unfollow", System.currentTimeMillis() - requestStart, section, item, st);
                }
                callback.onResult(result);
            }
        } catch (RequestException ex) {
            callback.onError(ex.getMessage());
        } catch (IOException ex) {
            FlapClient.log.error(ex);
            callback.onError("unexpected exception: " + ex);
        } finally {
            // Drops the callback after every outcome, including the early return on a non-200
            // status.
            callback = null;
        }
    }
}
