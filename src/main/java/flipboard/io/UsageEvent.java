package flipboard.io;

import android.os.Bundle;

import flipboard.json.JsonObject;
import flipboard.model.CoachMark;
import flipboard.model.FeedItem;
import flipboard.model.ShareTarget;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * A named usage event with key/value properties, built by the caller and handed to Analytics for
 * upload when submitted. The static helpers build and submit the common kinds: plain events
 * (property "id"), timings, item actions (action, duration, section, item, target) and
 * "unwanted." diagnostics, which are only sent while unwanted reporting is enabled.
 */
public class UsageEvent {
    public String eventAction;
    public final JsonObject properties = new JsonObject();
    public final long startTime;
    /** ms; when 0 at submit, the time since the event was created is used */
    public long duration;
    public long activeTime;
    public long timeSpent;
    public long durationMs;

    public UsageEvent(String eventAction) {
        this.eventAction = eventAction;
        this.startTime = System.currentTimeMillis();
    }

    /**
     * A null value removes the key.
     */
    public final void set(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public final Object get(String key) {
        return properties.get(key);
    }

    /**
     * Copies every extra of the bundle into the properties.
     */
    public final void addExtras(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                set(key, extras.get(key));
            }
        }
    }

    public final void setItem(FeedItem item) {
        if (item != null) {
            set("itemIdentifier", item.getIdString());
            set("itemType", item.itemType);
            set("sourceURL", item.sourceUrl);
        }
    }

    /**
     * Adds the times and queues the event for the next upload.
     */
    public final void submit() {
        long now = System.currentTimeMillis();
        set("duration", (duration > 0 ? duration : now - startTime) / 1000.0);
        if (activeTime > 0) {
            set("activeDuration", activeTime / 1000.0);
        }
        if (timeSpent > 0) {
            set("timeSpent", timeSpent / 1000.0);
        }
        if (durationMs > 0) {
            set("durationMs", durationMs);
        }
        if (Analytics.instance != null) {
            Analytics.instance.queueEvent(eventAction, properties);
        }
    }

    /**
     * Submits and starts an upload at once.
     */
    public final void submitNow() {
        submit();
        if (Analytics.instance != null) {
            Analytics.instance.upload(false);
        }
    }

    // ---- static helpers

    /**
     * Diagnostics ("unwanted." events) are reported from debug builds only.
     */
    public static boolean isUnwantedReportingEnabled() {
        return FlipboardManager.instance != null && FlipboardManager.instance.isDebug;
    }

    /**
     * An event of kind "event" with the given id. Names starting with "unwanted." are counted
     * always and sent only while unwanted reporting is enabled.
     */
    public static void logEvent(String id) {
        if (Analytics.instance != null) {
            Analytics.instance.record(id);
        }
        if (id.startsWith("unwanted.") && !isUnwantedReportingEnabled()) {
            return;
        }
        UsageEvent event = new UsageEvent("event");
        event.set("id", id);
        event.submit();
    }

    public static void logEvent(String id, JsonObject params) {
        if (id != null && id.startsWith("unwanted.") && !isUnwantedReportingEnabled()) {
            return;
        }
        UsageEvent event = new UsageEvent("event");
        event.set("id", id);
        if (params != null) {
            event.properties.putAll(params);
        }
        event.submit();
    }

    public static void logEvent(String id, String key, String value) {
        if (id != null && id.startsWith("unwanted.") && !isUnwantedReportingEnabled()) {
            return;
        }
        UsageEvent event = new UsageEvent("event");
        event.set("id", id);
        event.set(key, value);
        event.submit();
    }

    /**
     * Only counts; nothing is sent.
     */
    public static void countEvent(String id) {
        if (Analytics.instance != null) {
            Analytics.instance.record(id);
        }
    }

    /**
     * A timing in ms, sent as an event with the time in seconds.
     */
    public static void logTiming(String id, long ms) {
        UsageEvent event = new UsageEvent("timing");
        event.set("id", id);
        event.duration = ms;
        event.submit();
    }

    public static void recordHintShown(CoachMark hint) {
        if (Analytics.instance != null) {
            Analytics.instance.record("hint-" + hint.id);
        }
        UsageEvent event = new UsageEvent("hint");
        event.set("id", hint.id);
        event.set("action", "shown");
        event.submit();
    }

    /**
     * An item action: action name, how long the request took, and the section, item and target
     * it applied to (each may be null).
     */
    public static void track(String service, String action, long ms, FeedItem item, Section section, ShareTarget target, Bundle extras) {
        UsageEvent event = new UsageEvent(action);
        event.duration = ms;
        event.set("service", service);
        if (section != null) {
            event.set("sectionIdentifier", section.getFeedId());
        }
        event.setItem(item);
        if (target != null) {
            event.set("targetIdentifier", target.id);
        }
        event.addExtras(extras);
        event.submit();
    }

    public static void track(String action, long ms, Section section, FeedItem item, ShareTarget target) {
        track(null, action, ms, item, section, target, null);
    }

    public static void trackCompose(long ms, String service, String url, Section section) {
        UsageEvent event = new UsageEvent("compose");
        event.duration = ms;
        event.set("service", service);
        event.set("sourceURL", url);
        if (section != null) {
            event.set("sectionIdentifier", section.getFeedId());
        }
        event.submit();
    }

    public static void submitShareEvent(boolean success, int numItems, String magazineId, String link, String service) {
        UsageEvent event = new UsageEvent("promote");
        event.set("success", success);
        event.set("numItems", numItems);
        event.set("magazineIdentifier", magazineId);
        event.set("link", link);
        event.set("service", service);
        event.submit();
    }
}
