package flipboard.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.model.UserState;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

/**
 * Runs the home-screen widgets: which section they show, which item each widget shows next,
 * how often they update (an alarm) and the usage events of launches from a widget.
 */
public final class FlipboardWidgetManager implements Observer {
    static final FlipLog log = FlipLog.getLogger("widget");

    /**
     * Preference holding the update interval in ms (0 = manual only).
     */
    static final String PREF_UPDATE_INTERVAL = "widget_update_interval";

    static final long DEFAULT_UPDATE_INTERVAL = 3600000L;

    private static FlipboardWidgetManager instance;

    /**
     * When the widgets were last updated; 0 after an update that showed no item.
     */
    public long lastUpdateTime;

    /**
     * When the sections were last refreshed from a widget.
     */
    public long lastRefreshTime;

    /**
     * Set when an update failed offline; the next connection retries it.
     */
    public boolean retryWhenOnline;

    /**
     * The user the widgets follow; its section changes reload the widgets.
     */
    public User userState;

    /**
     * The item (and its image downloads) each widget shows next, by widget id.
     */
    public final Map<Integer, FetchWaiter> fetchWaiters = new HashMap<Integer, FetchWaiter>();

    private final Map<Integer, Long> preparedTimes = new HashMap<Integer, Long>();

    private final Map<Integer, Integer> itemPositions = new HashMap<Integer, Integer>();

    private Section section;

    private FlipboardWidgetManager() {
        NetworkUtil.instance.addObserver(new LoginStateListener(this));
        FlipboardManager.instance.addObserver(new SectionsResetListener(this));
        userState = FlipboardManager.instance.currentUser;
        userState.addObserver(this);
    }

    public static synchronized FlipboardWidgetManager getInstance() {
        if (instance == null) {
            instance = new FlipboardWidgetManager();
        }
        return instance;
    }

    /**
     * True once the user is loaded, so the widgets have a section to show.
     */
    public static boolean isReady() {
        FlipboardManager manager = FlipboardManager.instance;
        return manager != null && manager.currentUser != null && manager.currentUser.hasUserState();
    }

    private static Context context() {
        return FlipboardManager.instance.appContext;
    }

    /**
     * The user's sections changed: the widgets pick their section again.
     */
    @Override
    public void onChanged(Object state, Object event, Object arg) {
        reloadSections();
    }

    /**
     * Starts an update of every widget; returns the number of widgets.
     */
    public int updateWidgets(boolean refresh) {
        Context context = context();
        int[] ids = FlipboardWidget.getWidgetIds(context);
        if (ids.length > 0) {
            FlipboardWidget.startUpdate(context, ids, refresh);
            lastUpdateTime = System.currentTimeMillis();
        }
        return ids.length;
    }

    /**
     * Forgets the section and the items shown, so the next update starts afresh.
     */
    public synchronized void reloadSections() {
        section = null;
        fetchWaiters.clear();
        preparedTimes.clear();
        itemPositions.clear();
    }

    /**
     * The section the widgets show: the user's cover stories, or else the first section.
     */
    public synchronized Section getSection() {
        if (section == null && isReady()) {
            User user = FlipboardManager.instance.currentUser;
            for (Section candidate : user.sections) {
                if (candidate.isCoverStories()) {
                    section = candidate;
                    break;
                }
            }
            if (section == null && !user.sections.isEmpty()) {
                section = user.sections.get(0);
            }
        }
        return section;
    }

    /**
     * Picks the item widget widgetId shows next: the one after its last, preferring items with a
     * picture. A widget keeps its item for minAge ms (-1: always moves on). Returns null when the
     * section has no items.
     */
    public synchronized FetchWaiter prepareUpdate(Section section, long minAge, int widgetId) {
        FetchWaiter current = fetchWaiters.get(widgetId);
        Long prepared = preparedTimes.get(widgetId);
        long now = System.currentTimeMillis();
        if (current != null && prepared != null && minAge >= 0 && now - prepared < minAge) {
            return current;
        }
        List<FeedItem> items = section.getItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        Integer last = itemPositions.get(widgetId);
        int start = last == null ? 0 : last + 1;
        int chosen = -1;
        for (int i = 0; i < items.size(); i++) {
            int position = (start + i) % items.size();
            FeedItem item = items.get(position);
            if (item.getImageUrl() != null && FetchWaiter.isCached(item.getImageUrl())) {
                chosen = position;
                break;
            }
            if (chosen < 0) {
                chosen = position;
            }
        }
        FetchWaiter waiter = new FetchWaiter(items.get(chosen));
        itemPositions.put(widgetId, chosen);
        preparedTimes.put(widgetId, now);
        fetchWaiters.put(widgetId, waiter);
        return waiter;
    }

    /**
     * The update interval in ms; 0 or less means the widgets only update when asked.
     */
    public long getUpdateInterval() {
        return FlipboardManager.instance.preferences.getLong(PREF_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
    }

    public void setUpdateInterval(long interval, boolean reschedule) {
        FlipboardManager.instance.preferences.edit().putLong(PREF_UPDATE_INTERVAL, interval).apply();
        if (reschedule) {
            scheduleUpdates(interval, true);
        }
    }

    /**
     * Updates the widgets every interval ms from now (right away when now is set); an interval of
     * 0 or less stops the updates.
     */
    public void scheduleUpdates(long interval, boolean now) {
        Context context = context();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, FlipboardWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, FlipboardWidget.getWidgetIds(context));
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarms.cancel(pending);
        if (interval > 0) {
            long first = System.currentTimeMillis() + (now ? 0 : interval);
            alarms.setInexactRepeating(AlarmManager.RTC, first, interval, pending);
        }
    }

    /**
     * Records a launch of the app from a widget (the widget size and the part tapped come with the
     * intent).
     */
    public static void logWidgetLaunch(Intent intent, String sectionId, String itemTitle) {
        UsageEvent event = new UsageEvent("appwidget");
        event.set("action", "launch");
        event.set("size", intent.getStringExtra(FlipboardWidget.EXTRA_WIDGET_SIZE));
        event.set("target", intent.getStringExtra(FlipboardWidget.EXTRA_CLICK_TARGET));
        if (sectionId != null) {
            event.set("section_id", sectionId);
        }
        if (itemTitle != null) {
            event.set("item", itemTitle);
        }
        event.submit();
    }
}
