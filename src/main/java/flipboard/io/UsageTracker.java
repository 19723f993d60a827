/*
 * Static forwarders to UsageEvent's helpers under other names; the private constructor stops the
 * class from being instantiated.
 */
package flipboard.io;

import flipboard.json.JsonObject;

/**
 * Static shortcuts for usage events with an id and a few parameters.
 */
public final class UsageTracker {
    private UsageTracker() {
    }

    public static void trackEvent(String id) {
        UsageEvent.logEvent(id);
    }

    public static void trackEvent(String id, String key, Integer value) {
        // Builds the event directly instead of calling UsageEvent.logEvent, so the id is not
        // counted, is not checked for the "unwanted." prefix, and is always submitted.
        UsageEvent event = new UsageEvent("event");
        event.set("id", id);
        event.set(key, value);
        event.submit();
    }

    public static void trackEventWithParam(String id, String key, String value) {
        UsageEvent.logEvent(id, key, value);
    }

    public static void logEvent(String id, String key, String value) {
        UsageEvent.logEvent(id, key, value);
    }

    public static void logEventWithParams(String id, JsonObject params) {
        UsageEvent.logEvent(id, params);
    }

    public static void reportUnwanted(String id) {
        // Always counts the id; an id starting with "unwanted." is sent only while unwanted
        // reporting is enabled.
        UsageEvent.logEvent(id);
    }

    public static void trackDuration(String id, long ms) {
        UsageEvent.logTiming(id, ms);
    }
}
