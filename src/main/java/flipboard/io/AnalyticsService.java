package flipboard.io;

import android.content.Context;
import android.content.Intent;

import flipboard.app.FlipboardApplication;
import flipboard.json.JsonObject;
import flipboard.util.FlipLog;

/**
 * An outside analytics service (Google Analytics is the one the app has). tracker is the running
 * service, or null when the device takes no part; the static helpers do nothing then.
 */
public abstract class AnalyticsService {
    public static AnalyticsService tracker;
    static final FlipLog logger = FlipLog.getLogger("analytics-service");

    protected boolean enabled = true;
    /** the value reported in the "test" custom variable; none is set in this build */
    protected String testValue;

    public abstract void start(Context context);

    public abstract void dispatch();

    public abstract void trackEvent(String eventName, JsonObject body, int logLevel);

    public abstract boolean isEnabled();

    public abstract boolean setReferrer(String campaign);

    /**
     * Called after pending events were sent.
     */
    protected void afterDispatch() {
        logger.info("dispatched %s", getClass().getSimpleName());
    }

    /**
     * Values that are not sent: nulls and empty strings.
     */
    protected boolean shouldIgnore(String key, Object value) {
        return key == null || value == null || "".equals(value.toString());
    }

    /**
     * At launch: starts the service once, then records the launch intent.
     */
    public static void trackLaunch(Intent intent) {
        if (tracker == null) {
            tracker = new GoogleAnalyticsService();
            tracker.start(FlipboardApplication.instance);
        }
        trackIntent(intent);
    }

    /**
     * Sends a "launch" event with the intent's action, and its campaign referrer if it has one.
     */
    public static void trackIntent(Intent intent) {
        AnalyticsService service = tracker;
        if (service == null || !service.enabled || intent == null) {
            return;
        }
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            service.setReferrer(referrer);
        }
        JsonObject body = new JsonObject();
        body.put("action", intent.getAction());
        service.trackEvent("launch", body, 0);
    }

    /**
     * Sends what is pending when the app closes.
     */
    public static void onAppClosed() {
        AnalyticsService service = tracker;
        if (service != null && service.enabled) {
            service.dispatch();
        }
    }
}
