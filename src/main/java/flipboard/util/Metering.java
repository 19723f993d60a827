/*
 * Counts articles read per service against a quota and decides whether an item may be shown,
 * unless the user's account for that service is premium. Per-service state lives in a private
 * SharedPreferences file, which ensurePrefs opens and caches in sharedPrefsByService. Each method
 * that reads that map calls ensurePrefs first, because the map starts null. A file holds one
 * timestamp per article path plus "items_read_this_period" and "start_of_period". Limits come from
 * the service's SocialAccount config. getMeterState picks the access level, countRead records a
 * first read, getItemsReadThisPeriod resets the counters once the period has passed, and
 * getRoadblockMessage builds a script snippet for the meter text.
 */
package flipboard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public final class Metering {

    /**
     * Made by getLogger, so it stays disabled until setEnabled(true) is called.
     */
    static FlipLog log = FlipLog.getLogger("metering");
    /**
     * Null until the first ensurePrefs call. Maps each service name to its metering preferences.
     */
    public static Map<String,SharedPreferences> sharedPrefsByService;

    public static void clearMetering(Context context, String service) {
        ensurePrefs(context, service);
        SharedPreferences prefs = sharedPrefsByService.get(service);
        Editor editor = prefs.edit();
        // Clears every key in the service's file: both counters and every per-article timestamp.
        editor.clear().commit();
    }

    public static String getRoadblockMessage(Context context, FeedItem item) {
        // A message is built only for needsRefresh items whose parent account resolves and whose
        // user is not premium; premium users get null.
        if (item.needsRefresh) {
            final SocialAccount account = item.resolveParent();
            if (account != null) {
                final ServiceAccount serviceAccount = FlipboardManager.instance.currentUser.getAccount(account.name);
                if (serviceAccount != null && serviceAccount.isPremium()) {
                    return null;
                }
                int itemsRead = getItemsReadThisPeriod(context, item.parentId);
                ensurePrefs(context, item.parentId);
                SharedPreferences prefs = sharedPrefsByService.get(item.parentId);
                String pathPart = stripServicePrefix(item.sourceUrl);
                // Counts the current article before countRead runs, so the text includes it.
                // Example: 2 read, a new article and maxCount 10 pass (3, 10) to the format. With
                // 12 read, drivenDown caps the count at 10.
                if (!(prefs.contains(pathPart))) {
                    itemsRead++;
                }
                final SocialAccount account2 = item.resolveParent();
                if (account2 != null) {
                    String roadblockMessage = getRoadblockStatus(account2);
                    if (roadblockMessage != null && itemsRead > 0) {
                        int drivenDown = Math.min(itemsRead, account.maxCount);
                        // The localized status text gets the read count and maxCount filled in,
                        // then is wrapped as a JavaScript assignment to
                        // window.flipboardMagazineData.
                        String meterMessage = StringUtil.format("window.flipboardMagazineData = { \"meterMessage\": \"%s\" };", StringUtil.format(roadblockMessage, drivenDown, account.maxCount));
                        return meterMessage;
                    }
                }
            }
        }
        return null;
    }

    public static String getRoadblockExplanation(SocialAccount account) {
        String roadblockExplanation;
        // A null timeUnit and "day" share the daily text; any value other than "week" gets the
        // monthly text.
        if (account.timeUnit == null || account.timeUnit.equals("day")) {
            roadblockExplanation = FlipboardManager.instance.localizeString("NYTMeteringRoadblockExplanationDay");
        } else if (account.timeUnit.equals("week")) {
            roadblockExplanation = FlipboardManager.instance.localizeString("NYTMeteringRoadblockExplanationWeek");
        } else {
            roadblockExplanation = FlipboardManager.instance.localizeString("NYTMeteringRoadblockExplanationMonth");
        }
        return roadblockExplanation;
    }

    public static String getRoadblockStatus(SocialAccount account) {
        String roadblockStatus;
        if (account.timeUnit == null || account.timeUnit.equals("day")) {
            roadblockStatus = FlipboardManager.instance.localizeString("NYTMeteringStatusDay");
        } else if (account.timeUnit.equals("week")) {
            roadblockStatus = FlipboardManager.instance.localizeString("NYTMeteringStatusWeek");
        } else {
            roadblockStatus = FlipboardManager.instance.localizeString("NYTMeteringStatusMonth");
        }
        return roadblockStatus;
    }

    public static MeteringState getMeterState(Context context, FeedItem item) {
        MeteringState accessLevel = MeteringState.NONE;

        // Only needsRefresh items from the single metered service id are limited. Every other
        // item, and every premium account, gets FULL.
        if (item == null || !item.needsRefresh || item.parentId == null || !item.parentId.equals("nytimes")) {
            accessLevel = MeteringState.FULL;
            return accessLevel;
        }
        final ServiceAccount serviceAccount = FlipboardManager.instance.currentUser.getAccount("nytimes");
        if (serviceAccount != null && serviceAccount.isPremium()) {
            accessLevel = MeteringState.FULL;
            return accessLevel;
        }
        ensurePrefs(context, item.parentId);
        SocialAccount account = FlipboardManager.instance.getServiceConfig(item.parentId);
        SharedPreferences prefs = sharedPrefsByService.get(item.parentId);

        String pathPart = stripServicePrefix(item.sourceUrl); //strip service prefix
        // A read within expirySeconds grants FULL again without counting. An expired timestamp is
        // removed, so the article counts anew. Example: expirySeconds 86400 and a read 30 hours
        // ago give elapsed 108,000,000 ms, more than 86,400,000, so the key is removed.
        if (prefs.contains(pathPart)) {
            long lastRead = prefs.getLong(pathPart, -1);
            long elapsed = System.currentTimeMillis() - lastRead;
            if (elapsed > (account.expirySeconds * 1000L)) {
                prefs.edit().remove(pathPart).commit();
            } else {
                accessLevel = MeteringState.FULL;
            }
        }
        // A NONE result becomes COUNTED while the period count is below maxCount. Example with
        // maxCount 10: 9 read gives COUNTED, 10 read stays NONE.
        int itemsRead = getItemsReadThisPeriod(context, item.parentId);
        if (accessLevel == MeteringState.NONE && itemsRead < account.maxCount) {
            accessLevel = MeteringState.COUNTED;
        }

        return accessLevel;
    }

    public static void countRead(Context context, FeedItem item) {
        if (item.needsRefresh && item.resolveParent() != null) {
            ensurePrefs(context, item.parentId);
            SharedPreferences prefs = sharedPrefsByService.get(item.parentId);

            String pathPart = stripServicePrefix(item.sourceUrl); //strip service prefix
            // Paths already stored don't raise the count again. start_of_period is written only on
            // the first counted read, so the period starts at that read.
            if (!(prefs.contains(pathPart))) {
                int itemsReadThisPeriod = getItemsReadThisPeriod(context, item.parentId);
                itemsReadThisPeriod++;

                Editor editor = prefs.edit();
                editor.putInt("items_read_this_period", itemsReadThisPeriod);
                long currentTimeMillis = System.currentTimeMillis();
                editor.putLong(pathPart, currentTimeMillis);
                if (!prefs.contains("start_of_period")) {
                    editor.putLong("start_of_period", currentTimeMillis);
                }
                AndroidUtil.applyEditor(editor);
            }
        }
    }

    private static void ensurePrefs(Context context, String serviceName) {
        // One file per service, named by putting the service name into this template. Each file is
        // opened once and then reused from the map.
        final String PREF_NAME = "shared_prefs_metering_%s";
        if (sharedPrefsByService == null) {
            sharedPrefsByService = new HashMap<String, SharedPreferences>(10);
        }
        if (!sharedPrefsByService.containsKey(serviceName)) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(String.format(PREF_NAME,serviceName), Context.MODE_PRIVATE);
            sharedPrefsByService.put(serviceName, sharedPreferences);
        }
    }

    public static int getItemsReadThisPeriod(Context context, String serviceName) {
        ensurePrefs(context, serviceName);
        SharedPreferences prefs = sharedPrefsByService.get(serviceName);
        // Compares the calendar field chosen by timeUnit (day of year, week of year or month)
        // between the stored start and now. Both counters are removed once the difference reaches
        // intervalCount. Example: "week" with intervalCount 1, started in week 10 and now in week
        // 11, gives 1 ≥ 1 and resets. Without a stored start, the stored count or 0 is returned.
        if (prefs.contains("start_of_period")) {
            long period = prefs.getLong("start_of_period", 0);
            SocialAccount account = FlipboardManager.instance.getServiceConfig(serviceName);
            Calendar startOfPeriod = Calendar.getInstance();
            startOfPeriod.setTimeInMillis(period);
            Calendar now = Calendar.getInstance();
            int units;
            if (account.timeUnit == null || account.timeUnit.equals("day")) {
                units = Calendar.DAY_OF_YEAR;
            } else if (account.timeUnit.equals("week")) {
                units = Calendar.WEEK_OF_YEAR;
            } else {
                units = Calendar.MONTH;
            }
            int startUnit = startOfPeriod.get(units);
            int nowUnit = now.get(units);
            // Across a new year the field difference can be negative, e.g. day 3 minus day 360.
            // That passes this test, so the year comparison below catches it and resets.
            if (nowUnit - startUnit < account.intervalCount) {
                if (now.get(Calendar.YEAR) > startOfPeriod.get(Calendar.YEAR)) {
                    Editor remove = prefs.edit().remove("start_of_period").remove("items_read_this_period");
                    AndroidUtil.applyEditor(remove);
                }
            } else {
                Editor remove = prefs.edit().remove("start_of_period").remove("items_read_this_period");
                AndroidUtil.applyEditor(remove);
            }
        }
        int itemsReadThisPeriod = prefs.getInt("items_read_this_period", 0);
        return itemsReadThisPeriod;
    }

    private static String stripServicePrefix(String sourceURL) {
        String pathPart = null;
        if (sourceURL != null) {
            pathPart = sourceURL;
            int startPathIndex = pathPart.indexOf(':');
            if (startPathIndex > 0) {
                pathPart = pathPart.substring(startPathIndex);
            }
        }
        return pathPart;
    }

    public static void logEvent(ExitPathAware hasExitPath, String service, flipboard.util.ExitPath exitPath) {
        // The event takes the view type as its id; exitPath is set only when non-null, and submit
        // sends the event.
        UsageEvent event = new UsageEvent("event");
        event.set("id", hasExitPath.getViewType());
        event.set("service", service);
        if (exitPath != null) {
            event.set("exitPath", exitPath);
        }
        event.submit();
    }
}
