package flipboard.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import flipboard.activities.LaunchActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * The home-screen widget: shows one item of the widget section (picture, title, author) with a
 * logo that opens the app and a refresh button. Updates run in UpdateService, one WidgetUpdater
 * per widget.
 */
public class FlipboardWidget extends AppWidgetProvider {
    /**
     * Extra of the intents started from the widget: "small", "medium" or "large".
     */
    public static final String EXTRA_WIDGET_SIZE = "widget_size";

    /**
     * Extra of the intents started from the widget: the part tapped ("logo" or "main").
     */
    public static final String EXTRA_CLICK_TARGET = "widget_click_target";

    /**
     * Heights (dp) from which a widget counts as medium or large.
     */
    static final int MEDIUM_MIN_HEIGHT = 110;
    static final int LARGE_MIN_HEIGHT = 250;

    /**
     * True for a widget of the small size.
     */
    boolean small;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // refresh intents carry a unique action starting with the update action
        if (action != null && action.startsWith(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                && !action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            if (ids != null) {
                startUpdate(context, ids, "true".equals(intent.getStringExtra("refresh")));
            }
            return;
        }
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        startUpdate(context, appWidgetIds, false);
    }

    @Override
    public void onEnabled(Context context) {
        FlipboardWidgetManager manager = FlipboardWidgetManager.getInstance();
        manager.scheduleUpdates(manager.getUpdateInterval(), false);
    }

    @Override
    public void onDisabled(Context context) {
        FlipboardWidgetManager.getInstance().scheduleUpdates(-1, false);
    }

    static void startUpdate(Context context, int[] widgetIds, boolean refresh) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
        intent.putExtra("refresh", refresh);
        context.startService(intent);
    }

    /**
     * All widgets of this provider.
     */
    static int[] getWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, FlipboardWidget.class));
    }

    /**
     * The WidgetSize of the widget, from the height the launcher gave it.
     */
    public static int getSize(AppWidgetManager manager, int widgetId) {
        Bundle options = manager.getAppWidgetOptions(widgetId);
        int height = options != null ? options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0) : 0;
        if (height >= LARGE_MIN_HEIGHT) {
            return WidgetSize.LARGE;
        }
        return height >= MEDIUM_MIN_HEIGHT ? WidgetSize.MEDIUM : WidgetSize.SMALL;
    }

    /**
     * The titles of the user's other sections, for the large widget.
     */
    public static String getSectionListText(Section section, UpdateService service) {
        StringBuilder text = new StringBuilder();
        int count = 0;
        for (Section other : FlipboardManager.instance.currentUser.sections) {
            if (other == section || other.getTitle() == null) {
                continue;
            }
            if (count > 0) {
                text.append(" \u00b7 ");
            }
            text.append(other.getTitle());
            if (++count == 5) {
                break;
            }
        }
        return text.toString();
    }

    /**
     * How long ago time (ms) was, e.g. "5 minutes ago".
     */
    public static String formatTime(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public boolean isSmall() {
        return small;
    }

    /**
     * Small widgets show a title equal to the referrer's text only once.
     */
    public boolean collapsesDuplicateTitle() {
        return small;
    }

    /**
     * The views of the widget before its item is filled in.
     */
    RemoteViews buildViews(Context context, AppWidgetManager manager, int widgetId) {
        return new RemoteViews(context.getPackageName(), R.layout.appwidget);
    }

    /**
     * The views shown while there is nothing to show: the default picture; a tap opens the app.
     */
    RemoteViews buildFallbackViews(Context context, AppWidgetManager manager, int widgetId) {
        RemoteViews views = buildViews(context, manager, widgetId);
        views.setImageViewResource(R.id.image, R.drawable.appwidget_default);
        views.setImageViewResource(R.id.logo, R.drawable.appwidget_f_logo_small_color);
        views.setTextViewText(R.id.title, "");
        views.setTextViewText(R.id.author, "");
        views.setTextViewText(R.id.referrer, "");
        Intent launchIntent = LaunchActivity.getLaunchIntent(context, "widget");
        launchIntent.setAction("launch" + System.currentTimeMillis());
        launchIntent.putExtra("launch_from", "widget");
        launchIntent.putExtra(EXTRA_CLICK_TARGET, "main");
        views.setOnClickPendingIntent(R.id.widget, PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    /**
     * Runs the widget updates off the UI thread and stops once the last one finished.
     */
    public static class UpdateService extends Service {
        int activeUpdates;

        private ExecutorService executor;

        @Override
        public void onCreate() {
            super.onCreate();
            executor = Executors.newSingleThreadExecutor();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            int[] ids = intent != null ? intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) : null;
            if (ids == null) {
                ids = getWidgetIds(this);
            }
            boolean refresh = intent != null && intent.getBooleanExtra("refresh", false);
            AppWidgetManager manager = AppWidgetManager.getInstance(this);
            synchronized (this) {
                activeUpdates += ids.length;
            }
            for (int id : ids) {
                FlipboardWidget widget = new FlipboardWidget();
                widget.small = getSize(manager, id) == WidgetSize.SMALL;
                executor.execute(new WidgetUpdater(this, widget, id, refresh, false));
            }
            if (ids.length == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }

        /**
         * One update ended; the service stops after the last.
         */
        final void onUpdateFinished() {
            new ServiceStopper(this).run();
        }

        @Override
        public void onDestroy() {
            executor.shutdown();
            super.onDestroy();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
