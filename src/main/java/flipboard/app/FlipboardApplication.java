package flipboard.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;

import flipboard.json.ConfigParser;
import flipboard.model.Layout;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The application: one instance per process, reached through {@link #instance}. At start it reads
 * the device (screen, memory, locale), the application mode (phone or tablet), counts the launch,
 * loads the section page templates and creates the FlipboardManager.
 */
public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;
    /** The same object as instance. */
    public static FlipboardApplication app;

    /** Default of the animate_gifs preference. */
    public static boolean animateGifsByDefault = true;

    /** Section page templates, read from this asset at start. */
    static final String TEMPLATES_ASSET = "sectionPageTemplates.json";

    /** No clock that reads earlier than this (2013-01-01 UTC) is set. */
    static final long EARLIEST_VALID_TIME = 1356998400000L;

    // Launch counters, read once per start in onCreate.
    private static int launchCount;
    private static int currentVersionLaunchCount;
    private static long firstLaunchTime;
    private static int versionNumber;

    public FlipboardManager flipboardManager;
    public LayoutInflater.Factory2 inflaterFactory;
    public List<Layout> layouts = new ArrayList<Layout>();

    /** True while the app runs in tablet mode (see updateApplicationMode). */
    public boolean isTablet;
    /** True when the screen is large (Configuration.SCREENLAYOUT_SIZE_LARGE or more). */
    public boolean largeLayout;
    public boolean landscape;
    public int displayWidth;
    public int displayHeight;
    public Locale locale;
    public boolean lowMemoryMode;
    public boolean isCompatibleDevice;
    public String buildDate;

    // Look and features of this build.
    public boolean lightStyle = true;
    public boolean actionBarEnabled = true;
    /** Search opens from a section only on a tablet (see updateApplicationMode); feed-first has its own drawer. */
    public boolean searchEnabled;
    public boolean coverStoryEnabled = true;
    public boolean isDetailViewEnabled = true;
    /** A tablet starts on home: its section search is the search screen, not the feed-first drawer. */
    public boolean feedFirstDisabled;
    /** Launches from login, first run or the widget open at page 1. */
    public boolean launchOnSecondPage;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app = this;

        readDevice(getResources().getConfiguration());
        lowMemoryMode = getMaxMemory() < 64L * 1024 * 1024;
        // The flip views need at least 32 MB of heap.
        isCompatibleDevice = getMaxMemory() >= 32L * 1024 * 1024;

        SharedPreferences prefs = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        updateApplicationMode(prefs);
        countLaunch(prefs);
        buildDate = readBuildDate();
        layouts = loadLayouts();

        flipboardManager = new FlipboardManager(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        readDevice(newConfig);
    }

    private void readDevice(Configuration config) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
        landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        locale = config.locale;
        largeLayout = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads application_mode: 0 is phone, 1 is tablet, and 2 (the default) follows the screen, so
     * a large screen runs in tablet mode.
     */
    public void updateApplicationMode(SharedPreferences prefs) {
        int mode = prefs.getInt("application_mode", 2);
        isTablet = mode == 1 || (mode == 2 && largeLayout);
        searchEnabled = isTablet;
        feedFirstDisabled = isTablet;
    }

    /**
     * Counts this start in launch_count and, for the installed version code, in
     * version_launch_count; the first start stores first_launch_time.
     */
    private void countLaunch(SharedPreferences prefs) {
        versionNumber = readVersionCode();
        SharedPreferences.Editor editor = prefs.edit();
        firstLaunchTime = prefs.getLong("first_launch_time", 0);
        if (firstLaunchTime == 0) {
            firstLaunchTime = System.currentTimeMillis();
            editor.putLong("first_launch_time", firstLaunchTime);
        }
        launchCount = prefs.getInt("launch_count", 0) + 1;
        editor.putInt("launch_count", launchCount);
        if (prefs.getInt("version_launch_code", -1) != versionNumber) {
            currentVersionLaunchCount = 1;
            editor.putInt("version_launch_code", versionNumber);
        } else {
            currentVersionLaunchCount = prefs.getInt("version_launch_count", 0) + 1;
        }
        editor.putInt("version_launch_count", currentVersionLaunchCount);
        editor.apply();
    }

    private List<Layout> loadLayouts() {
        List<Layout> list = null;
        try {
            InputStream in = getAssets().open(TEMPLATES_ASSET);
            try {
                list = new ConfigParser(in).readSectionPageTemplates();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            FlipLog.MAIN.warn(e);
        }
        return list != null ? list : new ArrayList<Layout>();
    }

    /** The template with this title, or null. */
    public Layout getLayout(String name) {
        for (Layout layout : layouts) {
            if (name.equals(layout.title)) {
                return layout;
            }
        }
        return null;
    }

    private PackageInfo packageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private int readVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionCode : 0;
    }

    /** The date the installed package was last updated, as yyyy-MM-dd. */
    private String readBuildDate() {
        PackageInfo info = packageInfo();
        if (info == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(info.lastUpdateTime));
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    public static int getCurrentVersionLaunchCount() {
        return currentVersionLaunchCount;
    }

    public static long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public static int getVersionNumber() {
        return versionNumber;
    }

    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info != null ? info.versionName : null;
    }

    /** Version name and code, e.g. "2.1 (210)". */
    public String getVersion() {
        return getVersionName() + " (" + versionNumber + ")";
    }

    public String getScreenInfo() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels + ", " + dm.densityDpi + " dpi, density "
                + dm.density + (largeLayout ? ", large" : "");
    }

    public String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + "), "
                + getDeviceModel() + ", max memory " + (getMaxMemory() / (1024 * 1024)) + " MB";
    }

    /** The screen diagonal in inches. */
    public float getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return (float) Math.sqrt(w * w + h * h);
    }

    /** The most heap, in bytes, this process may use. */
    public long getMaxMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public boolean isTablet() {
        return isTablet;
    }

    public boolean isPhone() {
        return !isTablet;
    }

    public boolean isLargeScreen() {
        return largeLayout;
    }

    public boolean isDarkStyle() {
        return !lightStyle;
    }

    /** Phones move between screens with stacked slide animations. */
    public boolean hasStackAnimations() {
        return !isTablet;
    }

    public boolean isNewDesign() {
        return true;
    }

    public boolean isFlipEnabled() {
        return true;
    }

    /** The guard is never bypassed. */
    public boolean isBypassGuard() {
        return false;
    }

    public boolean isDebugBuild() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** False while the device clock reads a time before any build of the app. */
    public boolean isDateSet() {
        return System.currentTimeMillis() >= EARLIEST_VALID_TIME;
    }

    /**
     * Starts the app anew: the launch activity is scheduled 200 ms ahead and the process ends.
     */
    public static void restartApp() {
        FlipboardApplication context = instance;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
                    System.currentTimeMillis() + 200L, PendingIntent.getActivity(context, 0, intent, 0));
        }
        System.exit(2);
    }
}
