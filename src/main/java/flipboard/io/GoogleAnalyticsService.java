/*
 * Sets up and feeds an analytics tracker obtained from com.google.android.apps.analytics.j.a();
 * every method calls j.a() afresh rather than keeping a reference. start must run first: it picks
 * a tracking ID from the device mac via HashBucket, fills the tracker's fields and builds the
 * knownKeys and ignoredIds sets that trackEvent reads. trackEvent sets custom values, reduces the
 * event body to at most two key:value strings, then sends an event followed by a page-view call.
 * dispatch and setReferrer work on objects that start attached to the tracker.
 */
package flipboard.io;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;

import flipboard.experiments.Experiments;
import flipboard.experiments.HashBucket;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class GoogleAnalyticsService extends AnalyticsService {

    /**
     * Body keys that trackEvent leaves out of the two reported pairs, despite the name; start
     * copies them into knownKeys.
     */
    private static final String[] KNOWN_KEYS = new String[] {
            "OS", "OSVersion", "deviceModel", "deviceVersion",
            "variant",
            "currentViewIndex", "beginSessionFavoritesCount", "appVersion", "numSelections", "name",
            "tap", "sectionType", "pageCount", "itemFlipCount", "flipCount", "maxSectionDepth", "source",
            "system", "selectionPath", "thread", "totalDuration", "totalFlipCount", "screen",
            "totalItemsViewed", "screensize", "screensize-aspectratio", "websize", "websize-aspectratio",
            "viewport", "viewport-aspectratio", "sectionTitle", "itemReceivedCount",
    };

    /**
     * Values of an "id" entry that make trackEvent skip that entry; start copies them into
     * ignoredIds.
     */
    private static final String[] IGNORED_IDS = new String[] {
            "Ads Unsupported",
    };

    /**
     * Null until start reaches a tracking ID; trackEvent checks for null before using it.
     */
    private Set<String> knownKeys;

    /**
     * Filled by start together with knownKeys, so it stays null when start returns early without a
     * tracking ID.
     */
    private Set<String> ignoredIds;

    @Override
    public final void start(Context context) {
        String mac = FlipboardManager.instance.mac;
        String trackingId;
        // The mac is tested against two bucket ranges, 1 to 10 and 11 to 20, with 100 as the third
        // argument. Each match registers client experiment 1 with value 1 or 2, so the chosen
        // group is recorded before the tracker starts.
        if (HashBucket.isInBucketRange(1, mac, 100, 1, 10)) {
            Experiments.addClientExperiment(1, 1);
            trackingId = "UA-XXXXXXXX-1";
        } else if (HashBucket.isInBucketRange(1, mac, 100, 11, 20)) {
            Experiments.addClientExperiment(1, 2);
            trackingId = "UA-XXXXXXXX-2";
            // The second group still gets its own tracking ID and the full setup below, but the
            // inherited enabled flag is cleared.
            enabled = false;
        } else {
            // 禁掉对其他用户的log
            trackingId = null;
        }

        // With no tracking ID, the shared AnalyticsService.tracker is cleared and nothing else is
        // set up, so knownKeys, ignoredIds and tracker.l keep their earlier values.
        if (trackingId == null) {
            AnalyticsService.tracker = null;
            return;
        }

        // Get real application version and build
        String version = "";
        String build = "0";
        // If the package lookup fails, the tracker is started with version "" and build "0".
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            build = Integer.toString(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            logger.warn(e);
        }

        // Start Google Analytics session
        com.google.android.apps.analytics.j tracker = com.google.android.apps.analytics.j.a();
        // Version, build and the value 100 are stored on the tracker before the objects below are
        // created, because a new s is built from tracker.h and tracker.i and a new x receives
        // tracker.d.
        tracker.h = version;
        tracker.i = build;
        tracker.d = 100;

        // An already attached tracker.l is handed the updated tracker.d here, because the branch
        // below does that only for a newly created one.
        if (tracker.l != null) {
            tracker.l.a(tracker.d);
        }

        tracker.a = false;
        if (context == null) {
            throw new NullPointerException("Context cannot be null");
        }
        Context ctx = context.getApplicationContext();
        // Objects left on the tracker by an earlier start are reused; only newly created ones are
        // given tracker.c, tracker.d or tracker.b_3.
        com.google.android.apps.analytics.p dispatcher = tracker.l == null
                ? new com.google.android.apps.analytics.x(ctx) : tracker.l;
        if (tracker.l == null) {
            dispatcher.a(tracker.c);
            dispatcher.a(tracker.d);
        }

        com.google.android.apps.analytics.g storage = tracker.m == null
                ? new com.google.android.apps.analytics.s(tracker.h, tracker.i) : tracker.m;
        if (tracker.m == null) {
            storage.a(tracker.b_3);
        }

        com.google.android.apps.analytics.l storageListener = new com.google.android.apps.analytics.l(tracker);
        tracker.e = trackingId;

        if (ctx == null) {
            throw new NullPointerException("Context cannot be null");
        } else {
            tracker.f = ctx.getApplicationContext();
            tracker.p = new com.google.android.apps.analytics.f(tracker.f.getPackageManager());
            tracker.l = dispatcher;
            tracker.o = new com.google.android.apps.analytics.a_2();
            tracker.l.c();
            tracker.m = storage;
            tracker.m.a(storageListener);
            tracker.n = false;
            if (tracker.g == null) {
                tracker.g = (ConnectivityManager)tracker.f.getSystemService("connectivity");
            }

            // On first start a Handler on the main looper is created; on a repeat start the
            // existing one is kept and tracker.d() runs instead.
            if (tracker.q == null) {
                tracker.q = new Handler(tracker.f.getMainLooper());
            } else {
                tracker.d();
            }

            // tracker.k is reset to -1. A positive previous value makes tracker.d() run before
            // tracker.c(); otherwise only tracker.c() runs.
            int previous = tracker.k;
            tracker.k = -1;
            if (previous <= 0) {
                tracker.c();
            } else if (previous > 0) {
                tracker.d();
                tracker.c();
            }

            knownKeys = new HashSet<String>();
            for (String k : KNOWN_KEYS) {
                knownKeys.add(k);
            }

            ignoredIds = new HashSet<String>();
            for (String k : IGNORED_IDS) {
                ignoredIds.add(k);
            }

            // Index 1 carries "china" on China release builds and null otherwise; index 2 carries
            // the inherited testValue.
            tracker.a(1, "variant", FlipboardManager.isChinaRelease ? "china" : null);
            tracker.a(2, "test", testValue);
            FlipboardManager.instance.getDebugInfo();
        }
    }

    @Override
    public final void dispatch() {
        com.google.android.apps.analytics.j tracker = com.google.android.apps.analytics.j.a();
        // Calls m.a() only when start has attached an m, then tracker.d(), then the base class's
        // afterDispatch.
        if (tracker.m != null) {
            tracker.m.a();
        }

        tracker.d();
        this.afterDispatch();
    }

    @Override
    public final void trackEvent(String eventName, JsonObject body, int logLevel) {
        // Index 5 gets the event name on every call, before the body is examined.
        com.google.android.apps.analytics.j.a().a(5, "interactionType", eventName);

        // for GA, upload up to the first 2 key:value pairs that are not ignored
        String value1 = null;
        String value2 = null;
        int i = 0;
        // An entry is skipped when the inherited shouldIgnore rejects it, when its key is "id" and
        // its value is in ignoredIds, or when its key is in knownKeys; i counts kept entries and
        // the loop stops at the second. Example: iterating {tap:1, section:"news", count:3} in
        // that order gives value1 "section:news" and value2 "count:3", because tap is a known key.
        for (Map.Entry<String, Object> entry: body.entrySet()) {
            if (shouldIgnore(entry.getKey(), entry.getValue())) {
                continue;
            }

            String key = entry.getKey();
            Object valueObj = entry.getValue();
            boolean isIgnore = false;
            if (key.equals("id")) {
                String value = valueObj == null ? null : valueObj.toString();
                if (value != null && ignoredIds.contains(value)) {
                    isIgnore = true;
                }
            }
            if (!isIgnore) {
                if (knownKeys != null) {
                    isIgnore = knownKeys.contains(key);
                }
            }

            if (isIgnore) {
                continue;
            }

            if (i == 0) {
                value1 = entry.getKey() + ":" + entry.getValue().toString();
            }
            if (i == 1) {
                value2 = entry.getKey() + ":" + entry.getValue().toString();
                break;
            }
            i++;
        }

        // Index 4 gets the active edition's code, or "" when there is no manager instance or no
        // active edition.
        com.google.android.apps.analytics.j.a().a(4, "cgEdition",
                FlipboardManager.instance != null && FlipboardManager.instance.activeEdition != null ? FlipboardManager.instance.activeEdition.code : "");
        com.google.android.apps.analytics.j tracker = com.google.android.apps.analytics.j.a();
        // Defaulting value1 to "" means the action check below never throws; value2 stays null
        // when fewer than two entries are kept.
        if (value1 == null) {
            value1 = "";
        }

        // Both sends are skipped when tracker.b() returns true. The event passes tracker.j before
        // the second block sets it to eventName, so the event is sent with the value the previous
        // call stored.
        if (!tracker.b()) {
            if (eventName == null) {
                throw new IllegalArgumentException("category cannot be null");
            }

            if (value1 == null) {
                throw new IllegalArgumentException("action cannot be null");
            }

            tracker.a(tracker.e, tracker.j, eventName, value1, value2, logLevel);
        }

        tracker = com.google.android.apps.analytics.j.a();
        if (!tracker.b()) {
            if (eventName == null) {
                throw new IllegalArgumentException("pageUrl cannot be null");
            }

            tracker.j = eventName;
            // The second send passes eventName as the page together with the fixed
            // "__##GOOGLEPAGEVIEW##__" marker, null values and -1 in place of logLevel.
            tracker.a(tracker.e, eventName, "__##GOOGLEPAGEVIEW##__", (String) null, (String) null, -1);
        }

    }

    @Override
    public final boolean isEnabled() {
        boolean isEnabled = false;

        try {
            // Any exception from the tracker is logged, and the method then reports the tracker as
            // disabled.
            isEnabled = com.google.android.apps.analytics.j.a().e();
        } catch (Exception e) {
            FlipLog.MAIN.error(e);
        }

        return isEnabled;
    }

    @Override
    public final boolean setReferrer(String campaign) {
        com.google.android.apps.analytics.j tracker = com.google.android.apps.analytics.j.a();
        // In this class, start sets tracker.l only when it chooses a tracking ID. Calling this
        // method first, or on a device outside both ranges, therefore throws.
        if (tracker.l == null) {
            throw new IllegalStateException("Can\'t set a referrer before starting the tracker");
        } else {
            return tracker.l.a(campaign);
        }
    }
}
