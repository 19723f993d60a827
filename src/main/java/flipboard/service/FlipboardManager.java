/*
 * Keeps the app's process-wide state in one object that is also its API client. The constructor
 * restores or derives the device and user ids, starts the network, download, bitmap, analytics and
 * usage-upload machinery, applies locally cached config, services, strings, hints and searches
 * through watchFile, and installs the starting user. User switches in this class go through
 * setCurrentUser, which detaches the old user, moves push registration between users and persists
 * uid, udid and tuuid. onActivityStarted and onActivityStopped count started activities, log app
 * enter and exit events and, after the last stop, schedule an IdleTimeoutTask; markBackground
 * pauses the network only while that task is set. Work is spread over the main handler, a worker
 * handler, AsyncTask's thread pool and a shared Timer, and database work runs through
 * runInTransaction on one lazily opened SQLite database.
 */
package flipboard.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.google.android.gcm.GCMRegistrar;

import flipboard.activities.FirstRunActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.experiments.Experiments;
import flipboard.gui.FlipboardToast;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.io.Analytics;
import flipboard.io.AnalyticsConnectivityListener;
import flipboard.io.AnalyticsUploadTask;
import flipboard.io.BitmapCache;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkUtil;
import flipboard.io.PersistentCookieStore;
import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.model.ApiResponse;
import flipboard.model.AppConfig;
import flipboard.model.AppVersionInfo;
import flipboard.model.Catalog;
import flipboard.model.CommentaryResult;
import flipboard.model.ConfigEdition;
import flipboard.model.SocialAccount;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.Metadata;
import flipboard.model.NavigationSource;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.MediaPlayerService;
import flipboard.settings.Settings;
import flipboard.usage.UserEventConnectivityListener;
import flipboard.usage.UserEventLogger;
import flipboard.usage.UserEventUploadTask;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.LoadCallback;
import flipboard.util.LogLevel;
import flipboard.util.ObservableSource;
import flipboard.util.Observer;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;
import flipboard.util.TouchEventState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A second construction throws, so instance always refers to the one manager. asSearchStore,
 * getCurrentContext and getFlapClient all return this object, so it serves as its own FlapClient.
 * Many fields are public and mutable and are touched from the main thread, the worker handler, the
 * thread pool and timer threads; only the members marked synchronized or guarded by a lock below
 * are coordinated.
 */
public class FlipboardManager extends FlapClient {
    /**
     * Assigned early in the constructor, before most fields are set, so code reached during
     * construction through instance sees a partly built manager.
     */
    public static FlipboardManager instance;

    public static final FlipLog serviceLog = FlipLog.getLogger("service");
    public static final FlipLog locationLog = FlipLog.getLogger("location");

    public static final boolean isSamsungStore = "store".equals("samsung") || "store".equals("samsung_china_mobile");
    public static final boolean isChinaRelease = "release".equals("china");
    public static final boolean isBarnesDevice = Build.MANUFACTURER.startsWith("Barnes");
    public static final boolean isKindleDevice = Build.MODEL.startsWith("Kindle") || Build.MANUFACTURER.startsWith("Amazon");
    public static final boolean isDebugStore = false;
    public static final boolean isEricssonDevice = Build.MANUFACTURER.contains("Ericsson");
    /**
     * Both this flag and useLegacyPath are true exactly when neither of the two device checks
     * above matches.
     */
    public static final boolean useDefaultSettings = !isBarnesDevice && !isKindleDevice;
    public static final boolean useLegacyPath = !isKindleDevice && !isBarnesDevice;

    /**
     * Keys looked up through localizeString by showUpdateDialog; when no string table is loaded,
     * localizeString hands back the key itself.
     */
    private static final String appUpdateAlertTitleKey = String.valueOf("AppUpdateAlertTitle");
    private static final String appUpdateAlertMessageKey = String.valueOf("AppUpdateAlertMessage");
    private static final String appUpdateRequiredTitleKey = String.valueOf("AppUpdateRequiredAlertTitle");
    private static final String appUpdateRequiredMessageKey = String.valueOf("AppUpdateRequiredAlertMessage");

    public Typeface mediumTypeface;
    public Typeface boldSerifTypeface;
    public Typeface normalItalicSerifTypeface;
    public Typeface boldItalicSerifTypeface;
    public String contentGuideLanguage;
    public String contentGuideLocale;
    public User currentUser;
    /**
     * Read through getCurrentConfig, which ignores it until hasSettingsLoaded is true;
     * hasConfigLoaded and syncServiceFlags test it for null directly.
     */
    AppConfig currentConfig;
    /**
     * Read by localizeString; volatile makes a table written by another thread visible to readers
     * without a lock.
     */
    volatile JsonObject localeStrings;
    public AppConfig configSettings;
    public Bundle savedState;
    public List<FeedItem> pendingFeedItems;
    public LinkedList<String> recentIds;
    public net.hockeyapp.android.g crashManager;
    /**
     * Incremented at the end of onActivityStarted and decremented at the start of
     * onActivityStopped; reaching zero there ends a session and may start the idle timeout.
     * loadConfigBlocking also reads it to decide whether to pause the network again.
     */
    public int activityCount;
    FlipboardActivity currentActivity;
    public NavigationSource navigationSource;
    /**
     * The constructor already posts StartupTask to this handler; postDelayedOnWorker,
     * onActivityStopped and, below Honeycomb, postWithDelay queue work on it.
     */
    Handler workerHandler;
    /**
     * While null, requestApiToken first fetches apiClients.json instead of asking for a token.
     */
    String apiClientId;
    private SQLiteDatabase database;
    /**
     * SystemClock.elapsedRealtime at the first activity start of a session; onActivityStopped
     * subtracts it to get time_spent, so it is immune to wall-clock changes.
     */
    private long resumeElapsed;
    FlipboardToast toast;
    private AudioPlayer audioPlayerManager;
    /**
     * Set only through markSettingsLoaded; until then getCurrentConfig returns a new default
     * AppConfig on every call.
     */
    boolean hasSettingsLoaded;
    /**
     * True from markForeground until markBackground; onActivityStarted skips the foreground work
     * while it is set, and onActivityStopped schedules the idle timeout only while it is set.
     */
    public boolean hasPendingUpdate;
    /**
     * Scheduled on sharedTimer when the last activity stops in a foreground session; cancelled and
     * cleared whenever an activity starts or stops, and markBackground acts only while it is
     * non-null.
     */
    private TimerTask idleTimerTask;
    public boolean hasSeenFirstRun;
    public boolean isExternalBeta;
    public Bundle launchExtras;
    public ConfigEdition activeEdition;
    ContentDrawerManager contentDrawerManager;
    boolean isRefreshing;
    public boolean isInForeground;
    public int attempts;
    public int pollCount;
    public int badgeCount;
    public int retryCount;
    public int sequence;
    public int errorCount;
    public int syncCount;
    public String installedVersion;
    public TouchEventState cachedDeviceInfo;
    public LoadCallback<Object> loadCallback;
    public boolean hasSeenRateDialog;
    public Typeface lightTypeface;
    public Typeface boldTypeface;
    boolean apsalarConnected = false;
    /**
     * Keyed by service name; getServiceConfig builds a placeholder for names missing here instead
     * of returning null.
     */
    public ConcurrentHashMap<String, SocialAccount> serviceMap = new ConcurrentHashMap<String, SocialAccount>();
    public List<SocialAccount> loggedInServices = new ArrayList<SocialAccount>();
    public final Metadata metadata = new Metadata();
    public boolean showDataUseDialog = isChinaRelease && isSamsungStore;
    /**
     * True between sessions: onActivityStarted clears it and logs the app enter event, and
     * onActivityStopped sets it back when the count drops to zero, logging the exit event.
     */
    private boolean isFirstResume = true;
    public boolean isInternalBuild = false;
    public boolean forceGcm = false;
    int pendingSyncCount = 0;
    /**
     * Keyed by file path. The synchronized wrapper only guards single calls, so the get-then-put
     * in watchFile, the iteration in refreshWatchedFiles and the double lookup in setLocale also
     * hold its monitor.
     */
    final Map<String, WatchedFile> watchedFiles = Collections.synchronizedMap(new HashMap<String, WatchedFile>());
    /**
     * Lets at most one mark-read request from queueAlertRead be in flight: it is claimed with
     * compareAndSet, and while it stays true further send calls do nothing.
     */
    AtomicBoolean isRequestingAlerts = new AtomicBoolean(false);
    /**
     * Keyed by item title, so a second queued item with the same title replaces the first.
     */
    Map<String, FeedItem> pendingAlertMap = new ConcurrentHashMap<String, FeedItem>();
    public final SharedPreferences preferences;
    /**
     * Also published as sharedEventBus; both names refer to the same observable.
     */
    public final ObservableSource<FlipboardManager, SectionEventType, Object> sectionEvents;
    public boolean featureFlag;
    /**
     * Also published as timer; it runs PollTask, the slow-task watchdog of postWithDelay and the
     * idle timeout.
     */
    public final Timer sharedTimer;
    public Context appContext;
    private File filesDir;
    public File sharedDirectory;
    public boolean isOfflineMode;
    private NetworkUtil networkUtil;
    public DownloadManager downloadManager;
    private BitmapCache bitmapCache;
    private Thread mainThread;
    private Handler mainHandler;
    public String udid;
    public String tuuid;
    /**
     * The first one to three hex digits of udid read as a base-16 number, so it lies in 0 to 4095;
     * a udid starting "a3f" gives 2623.
     */
    int shardId;
    private Analytics analytics;
    public final Typeface condensedTypeface;
    public final Typeface mediumCondTypeface;
    HintManager hintManager;
    public Location lastKnownLocation;
    private final SyncQueue syncQueue;

    /**
     * Refreshes every watched file without forcing, and does nothing at all while the network
     * layer is paused; holding the map's monitor keeps the iteration consistent with concurrent
     * watchFile calls.
     */
    static void refreshWatchedFiles(FlipboardManager flipboardManager) {
        if (!NetworkUtil.instance.isPaused()) {
            synchronized (flipboardManager.watchedFiles) {
                for (WatchedFile file : flipboardManager.watchedFiles.values()) {
                    file.refresh(false);
                }
            }
        }
    }

    /**
     * Creates the toast on first use with the stored context and reuses it afterwards.
     */
    static FlipboardToast getToast(FlipboardManager flipboardManager) {
        if (flipboardManager.toast == null) {
            flipboardManager.toast = new FlipboardToast(flipboardManager.appContext);
        }
        return flipboardManager.toast;
    }

    /**
     * Always returns false after clearing the flag, so a caller can clear and yield false in one
     * expression; markSettingsLoaded likewise always returns true.
     */
    static boolean clearRefreshing(FlipboardManager flipboardManager) {
        flipboardManager.isRefreshing = false;
        return false;
    }

    static boolean markSettingsLoaded(FlipboardManager flipboardManager) {
        flipboardManager.hasSettingsLoaded = true;
        return true;
    }

    public FlipboardManager(Context context) {
        // Cookies are persisted in cookies.json in the application's files directory, and the
        // application context is passed so the client does not hold an activity.
        super(context.getApplicationContext(),
                new PersistentCookieStore(context.getApplicationContext().getFilesDir(), "cookies.json"));

        // Construction is allowed once per process; a second attempt fails before anything is
        // registered or started.
        if (instance != null) {
            throw new IllegalStateException("More than one MainApp instance!");
        }

        // Published before the rest of construction because hasInternalLauncher and other code
        // reached from here read FlipboardManager.instance.
        instance = this;

        preferences = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        isDebug = isDebugBuild();
        // All of these debug switches start equal to isDebug.
        isLoggingOut = bugReportEnabled = volumeBugReportEnabled = networkLoggingEnabled = meteringDebugEnabled = isDebug;
        // isInternal is final and takes isInternalBuild's value at this point, its initial false;
        // later changes to isInternalBuild do not reach it.
        isInternal = isInternalBuild;
        Experiments.loadServerExperiments(preferences);

        // A stored choice overrides the build-time default computed in the field initializer.
        showDataUseDialog = preferences.getBoolean("should_show_data_use_dialog", showDataUseDialog);
        sectionEvents = new ObservableSource<FlipboardManager, SectionEventType, Object>(this);
        sharedEventBus = sectionEvents;

        // hasInternalLauncher reads instance, which is why instance is assigned above.
        featureFlag = hasInternalLauncher();

        sharedTimer = new SharedTimer(this, "shared-timer");
        timer = sharedTimer;

        // The stored country code is lower-cased; without a stored value countryCode stays null.
        String cc = preferences.getString("country_code", null);
        if (cc != null) {
            countryCode = cc.toLowerCase();
        }

        new BackgroundTaskThread(this, "background-tasks").start();

        this.appContext = context;
        filesDir = context.getApplicationContext().getFilesDir();
        sharedDirectory = new File(filesDir, "shared");
        if (!sharedDirectory.exists()) {
            sharedDirectory.mkdirs();
        }

        // The starting offline state; markForeground recomputes it at the start of each session.
        isOfflineMode = !AndroidUtil.isOnline(context);

        networkUtil = new NetworkUtil(context);
        NetworkUtil.init();
        networkUtil.addObserver(new NetworkStateObserver(this));

        downloadManager = new DownloadManager(context);
        downloadManager.start();

        bitmapCache = new BitmapCache(context);
        bitmapCache.initialize();

        // The manager must be built on the main thread: isOnMainThread compares against this
        // thread, and the no-argument Handler binds to this thread's Looper, so postToMainThread
        // targets it.
        mainThread = Thread.currentThread();
        mainHandler = new Handler();

        String userid = null;

        // Migrates ids from the older flip.props file: they are read once, the file is deleted,
        // and setCurrentUser below writes them into uid-prefs.
        File pf = new File(filesDir, "flip.props");
        if (pf.exists()) {
            try {
                InputStream is = new BufferedInputStream(new FileInputStream(new File(filesDir, "flip.props")), 256);
                try {
                    Properties p = new Properties();
                    p.load(is);
                    userid = p.getProperty("uid");
                    udid = p.getProperty("udid");
                    tuuid = p.getProperty("tuuid");
                } finally {
                    is.close();
                }
            } catch (IOException ioe) {
                // A failed read leaves userid null, so the uid-prefs values are used below
                // instead; the file is still deleted.
                FlipLog.MAIN.warn("Failed to load props file: %-E", ioe);
            }

            // Remove old props file and put data in SharedPreferences
            if (!pf.delete()) {
                FlipLog.MAIN.warn("failed to delete %s", pf);
            }
        }

        // Only runs when the props file gave no uid; a props file with a uid but no udid leaves
        // udid to the fallback below.
        if (userid == null) {
            final SharedPreferences uidPreferences = getUidPreferences();
            userid = uidPreferences.getString("uid", null);
            udid = uidPreferences.getString("udid", null);
            tuuid = uidPreferences.getString("tuuid", null);

            // Replace a known invalid udid with one derived from this device's id.
            if (udid != null && udid.equals("41e29575c7361b2924f701502ca6d932b45b9e51")) {
                udid = FlipUtil.sha1Hex(AndroidUtil.getAndroidId(context.getApplicationContext()));
                // Written back at once, so the replacement is kept and the check does not fire on
                // later launches.
                AndroidUtil.commitEditor(uidPreferences.edit().putString("udid", udid));
                FlipLog.MAIN.warn("invalid udid detected, resetting to %s", udid);
            }
        }

        // With no stored udid, the SHA-1 hex of the Android ID is used, which is 40 hex characters
        // and stable for the device.
        if (udid == null) {
            String realAndroidId = AndroidUtil.getAndroidId(context.getApplicationContext());
            udid = FlipUtil.sha1Hex(realAndroidId);
        }

        // Math.min keeps substring in range for a udid shorter than three characters.
        shardId = Integer.parseInt(udid.substring(0, Math.min(udid.length(), 3)), 16);
        // mac is the same value as udid.
        mac = udid;

        // "0" is the uid resetUserSession uses for a signed-out user, so a missing uid starts the
        // app signed out.
        if (userid == null) {
            userid = "0";
        }

        // The sync account is added once for a signed-in uid; the stored flag stops this on later
        // launches.
        if (!preferences.getBoolean("sync_sstream_account", false) && !userid.equals("0")) {
            AndroidUtil.commitEditor(preferences.edit().putBoolean("sync_sstream_account", true));
            AndroidUtil.addSyncAccount(userid, tuuid, "flipboard");
        }

        this.analytics = new Analytics(context);

        // Send user events on connectivity changes and once a day, a minute before midnight.
        UserEventLogger userEventLogger = new UserEventLogger(context);
        NetworkUtil.instance.addObserver(new UserEventConnectivityListener(userEventLogger));
        Calendar calendar = Calendar.getInstance();

        // Delay until 23:59 today, ignoring seconds. At 14:30 it is 86,400,000 − (50,400 + 1,800 +
        // 60) × 1000 = 34,140,000 ms, about 9 h 29 min; at 23:59 it is 0, so the upload runs at
        // once. The task then repeats every 24 hours.
        long millisecondsUntilMidnight = 86400 * 1000L - (calendar.get(Calendar.HOUR_OF_DAY) * 3600L + calendar.get(Calendar.MINUTE) * 60L + 60L) * 1000L;
        // A separate Timer thread named "usage" carries this daily task; a second one of the same
        // name is created for analytics below.
        new Timer("usage").schedule(new UserEventUploadTask(userEventLogger), millisecondsUntilMidnight, 86400 * 1000L);
        userEventLogger.senderThread.start();

        AssetManager amgr = context.getApplicationContext().getAssets();
        // These two faces are final fields, so they are loaded here on the constructing thread;
        // the other typeface fields are not assigned in this constructor and TypefaceLoader is run
        // asynchronously with the asset manager.
        condensedTypeface = Typeface.createFromAsset(amgr, "fonts/HelveticaNeueLTW1G-Cn.otf");
        mediumCondTypeface = Typeface.createFromAsset(amgr, "fonts/HelveticaNeueLTW1G-MdCn.otf");

        AndroidUtil.runAsync(new TypefaceLoader(this, amgr));

        // Stored in a static field of AndroidUtil for code that needs screen metrics without a
        // context.
        AndroidUtil.displayMetrics = context.getResources().getDisplayMetrics();

        hintManager = new HintManager();

        // watchFile() calls the listener synchronously when a local copy exists. Config, services,
        // strings, hints and popular searches can therefore be applied during construction, before
        // the network is touched.
        watchFile("config.json", new ConfigFileListener(this));
        watchFile("services.json", new ServicesFileListener(this));
        watchFile("dynamicStrings.json", new DynamicStringsFileListener(this));
        watchFile("hints.json", new HintsFileListener(this));
        watchFile("popularSearches.json", new PopularSearchesFileListener(this));

        // First poll after one minute, then every five minutes, on the shared timer thread.
        sharedTimer.schedule(new PollTask(this), 60 * 1000L, 300 * 1000L);

        // Location tracking is opt-in through the track_location preference.
        if (preferences.getBoolean("track_location", false)) {
            LocationManager lm = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            LocationUpdateListener listener = new LocationUpdateListener(this, lm);
            // Both providers report with a minimum time and distance of zero, so every fix reaches
            // the listener.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, listener);
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener);
            // Seeds lastKnownLocation from whichever cached fix AndroidUtil.betterLocation picks
            // between the network and GPS providers.
            lastKnownLocation = AndroidUtil.betterLocation(
                    lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER),
                    lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }

        // currentUser is still null, so setCurrentUser treats this as a new user: it runs the push
        // registration checks with whatever getCurrentConfig returns now, persists uid, udid and
        // tuuid, and makes a tuuid if none was stored.
        setCurrentUser(new User(userid));

        workerHandler.post(new StartupTask(this));

        Analytics analyticsSender = this.analytics;
        NetworkUtil.instance.addObserver(new AnalyticsConnectivityListener(analyticsSender));
        Calendar c = Calendar.getInstance();
        // Same calculation as above: delay to 23:59 today, then daily.
        long whenToRun = 86400 * 1000L - (c.get(Calendar.HOUR_OF_DAY) * 3600L + c.get(Calendar.MINUTE) * 60L + 60L) * 1000L;
        new Timer("usage").schedule(new AnalyticsUploadTask(analyticsSender), whenToRun, 86400 * 1000L);
        analyticsSender.uploadThread.start();

        // Assigned only now, so loadItems must not be reached before construction finishes.
        syncQueue = new SyncQueue(context);

        // Detect if the default android locale is changed
        LocaleChangeReceiver localeReceiver = new LocaleChangeReceiver(this);
        IntentFilter localeIntentFilter = new IntentFilter();
        localeIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // Registered on the application context for the life of the process; there is no matching
        // unregister in this class.
        appContext.registerReceiver(localeReceiver, localeIntentFilter);

        // Listen to screen on/off events
        IntentFilter screenIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // ACTION_SCREEN_ON and ACTION_SCREEN_OFF are only delivered to receivers registered in
        // code, not declared in the manifest.
        context.registerReceiver(new ScreenStateReceiver(this), screenIntentFilter);
    }

    public static void warmUp() {}

    /**
     * Fails when a stubbed Amazon motion gestures jar is bundled on a Kindle that supports motion gestures.
     *
     * @param activity the activity to check
     * @return always null
     */
    public static com.a.a.c checkAmazonStub(Activity activity) {
        if (isKindleDevice && activity.getPackageManager().hasSystemFeature("com.amazon.software.motiongestures")) {
            throw new RuntimeException("Stub! You are bundling a stubbed jar in the apk! Please move it to the classpath instead.");
        }
        return null;
    }

    /**
     * Maps a style name to a loaded face; any unlisted name falls back to condensedTypeface, and a
     * null name throws NullPointerException on equals. "normalSerif" returns mediumTypeface while
     * "medium" returns mediumCondTypeface.
     */
    public final Typeface getTypefaceByName(String typeface) {
        Typeface font;
        if (typeface.equals("medium")) {
            font = instance.mediumCondTypeface;
        } else if (typeface.equals("bold")) {
            font = instance.boldTypeface;
        } else if (typeface.equals("light")) {
            font = instance.lightTypeface;
        } else if (typeface.equals("normalSerif")) {
            font = instance.mediumTypeface;
        } else if (typeface.equals("normalItalicSerif")) {
            font = instance.normalItalicSerifTypeface;
        } else if (typeface.equals("boldSerif")) {
            font = instance.boldSerifTypeface;
        } else if (typeface.equals("boldItalicSerif")) {
            // Loaded lazily.
            if (boldItalicSerifTypeface == null) {
                boldItalicSerifTypeface =
                        Typeface.createFromAsset(
                        FlipboardApplication.instance.getApplicationContext().getAssets(),
                        "fonts/GeorgiaPro-BoldItalic.otf");
            }
            font = instance.boldItalicSerifTypeface;
        } else {
            font = instance.condensedTypeface;
        }
        return font;
    }

    /**
     * True only on the thread that constructed the manager.
     */
    public final boolean isOnMainThread() {
        return Thread.currentThread() == mainThread;
    }

    public final void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Same as postDelayedToMain with the arguments in the other order.
     */
    public final void postToMainDelayed(Runnable r, long l) {
        mainHandler.postDelayed(r, l);
    }

    /**
     * Run the runnable on the main thread if not already in it
     *
     * @param runnable
     */
    public final void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously, so its effects are visible when this
        // returns; from any other thread it only runs later.
        if (isOnMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }

    public final void postDelayedToMain(long delayInMillis, Runnable runnable) {
        mainHandler.postDelayed(runnable, delayInMillis);
    }

    /**
     * No delay is applied. From Honeycomb on the runnable goes to AsyncTask's shared thread pool;
     * older versions queue it on the worker handler, where tasks run one after another.
     */
    @SuppressLint("NewApi")
    public final void postWithDelay(String name, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // In internal builds the work is wrapped so SlowTaskWatchdog, run ten seconds later on
            // the shared timer, can check it under the given name.
            if (isInternalBuild) {
                // Watch for tasks that take longer than 10 seconds.
                final TrackedRunnable work = new TrackedRunnable(runnable);
                AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
                sharedTimer.schedule(new SlowTaskWatchdog(this, work, name), 10000L);
            } else {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
            }
        } else {
            workerHandler.post(runnable);
        }
    }

    public final void postDelayedOnWorker(int delayInMillis, Runnable run) {
        workerHandler.postDelayed(run, delayInMillis);
    }

    public final boolean isPressed() {
        return this.cachedDeviceInfo != null && this.cachedDeviceInfo.pressed;
    }

    public final boolean isMoved() {
        if (this.cachedDeviceInfo != null) {
            TouchEventState state = this.cachedDeviceInfo;
            // A gesture counts as moved once either axis has travelled more than
            // TouchEventState.moveThreshold in either direction.
            if (Math.abs(state.deltaX) > TouchEventState.moveThreshold || Math.abs(state.deltaY) > TouchEventState.moveThreshold) {
                return true;
            }
        }
        return false;
    }

    public final boolean isMultiTouch() {
        return this.cachedDeviceInfo != null && this.cachedDeviceInfo.multiTouch;
    }

    /**
     * Starts from TOC and switches to Feed_First only when feed-first is not disabled and this is
     * not the China release. An explicit settings_feed_first preference wins, with
     * SettingsActivity.feedFirstOnHome as its fallback; without one, being an external beta now or
     * ever selects feed-first.
     */
    public final StartPage getLaunchDestination() {
        StartPage startPage = StartPage.TOC;
        if (!FlipboardApplication.instance.feedFirstDisabled && !FlipboardManager.isChinaRelease) {
            boolean shouldLaunchWithFeedFirst = preferences.contains("settings_feed_first") ?
                    preferences.getBoolean("settings_feed_first", SettingsActivity.feedFirstOnHome) :
                    (isExternalBeta || FlipboardApplication.instance.flipboardManager.preferences
                            .getBoolean("was_ever_external_beta", false));
            if (shouldLaunchWithFeedFirst) {
                startPage = StartPage.Feed_First;
            }
        }
        return startPage;
    }

    /**
     * signOut calls this, so do_first_launch is true after a sign-out.
     */
    public final void clearFirstLaunchFlag() {
        AndroidUtil.commitEditor(preferences.edit().putBoolean("do_first_launch", true));
    }

    public final void setFirstLaunchFlag() {
        AndroidUtil.commitEditor(preferences.edit().putBoolean("do_first_launch", false));
    }

    public final boolean isFeedFrozen() {
        return preferences.getBoolean("freeze_feeds", false);
    }

    public final void addObserver(Observer<FlipboardManager, SectionEventType, Object> observer) {
        sectionEvents.addObserver(observer);
    }

    public final void removeObserver(Observer<FlipboardManager, SectionEventType, Object> observer) {
        sectionEvents.removeObserver(observer);
    }

    /**
     * Loads commentary for the given items, their section items and their sub-items
     * when they are pseudo items that are up to date.
     *
     * @param items   An arbitrary list of FeedItem's
     */
    public final void cacheItems(List<FeedItem> items) {
        // Returns without calling loadItems for a null or empty list.
        if (items == null || items.size() == 0) {
            return;
        }
        // One timestamp for the whole batch, so every item is judged up to date against the same
        // moment and CachedItemsCallback receives that moment too.
        final long updateTime = System.currentTimeMillis();

        final Map<String, FeedItem> idsToCache = new HashMap<String, FeedItem>();
        final List<String> itemIdsToPopulate = new ArrayList<String>();

        for (FeedItem item : items) {
            if (item.isPseudoType() && item.isUpToDateAt(updateTime)) {
                // Section items and section covers are fetched by their section item's socialId
                // and are skipped when there is none; other items use their service title.
                if (item.isSectionItem() || (item.itemType != null && item.itemType.equals("sectionCover"))) {
                    if ((item.sectionItem != null) && (item.sectionItem.socialId != null)) {
                        idsToCache.put(item.sectionItem.socialId, item.sectionItem);
                        itemIdsToPopulate.add(item.sectionItem.socialId);
                    }
                } else {
                    idsToCache.put(item.getServiceTitle(), item);
                    itemIdsToPopulate.add(item.getServiceTitle());
                }
            }

            // Sub-items are checked even when their parent is not a pseudo item or not up to date.
            if (item.subItems != null && item.subItems.size() > 0) {
                for (FeedItem subItem : item.subItems) {
                    if (subItem.isPseudoType() && subItem.isUpToDateAt(updateTime)) {
                        // A repeated id overwrites the map entry but is listed again; loadItems
                        // skips the repeats because the first one is already pending.
                        idsToCache.put(subItem.getServiceTitle(), subItem);
                        itemIdsToPopulate.add(subItem.getServiceTitle());
                    }
                }
            }
        }

        // manager is this object, so this reaches loadItems below; with no ids gathered, the
        // callback gets an empty result at once.
        manager.loadItems(itemIdsToPopulate, new CachedItemsCallback(this, idsToCache, updateTime));
    }

    /**
     * Only ids not already pending in the sync queue are fetched; ids pending from another call
     * are left out of this callback's request. With nothing new the callback is answered
     * synchronously with an empty result; offline or on a restricted connection the ids are loaded
     * from the local store; otherwise they are fetched over the network.
     */
    public final void loadItems(List<String> itemIds, final CommentaryCallback callback) {
        SyncQueue queue = this.syncQueue;
        List<String> idsToFetch = null;
        for (String itemId : itemIds) {
            // Skip ids that are already pending.
            if (itemId != null && queue.pendingIds.putIfAbsent(itemId, itemId) == null) {
                if (idsToFetch == null) {
                    idsToFetch = new ArrayList<String>();
                }
                idsToFetch.add(itemId);
            }
        }
        if (idsToFetch == null) {
            CommentaryResult result = new CommentaryResult();
            result.items = new ArrayList<>();
            callback.onResult(result);
        } else if (!NetworkUtil.instance.isConnected()) {
            queue.loadLocally(idsToFetch, callback);
        } else if (NetworkUtil.instance.isRestricted()) {
            queue.loadLocally(idsToFetch, callback);
        } else {
            User user = instance.currentUser;
            FlapClient flapClient = instance.asSearchStore();
            // The queue and the id list are handed to the fetch callback together with the
            // caller's callback.
            CommentaryFetchCallback fetchCallback = new CommentaryFetchCallback(queue, idsToFetch, callback);
            flapClient.fetchCommentary(user, idsToFetch, fetchCallback);
        }
    }

    /**
     * Loads the likes of the given items, their section items and their sub-items.
     *
     * @param items the items to load likes for
     * @param callback called with the result
     */
    public final void loadLikes(List<FeedItem> items, CommentaryCallback callback) {
        // Likes through the plain commentary fetch, with no account key.
        loadSocialLikes(items, false, null, callback);
    }

    /**
     * Unlike cacheItems, every item is included whatever its type or age; section item ids are
     * added only for section items with a socialId, and sub-items are always added. A null or
     * empty list returns without ever calling the callback.
     */
    public final void loadSocialLikes(List<FeedItem> items,
                                      boolean useMission,
                                      String accountKey,
                                      CommentaryCallback callback) {
        if (items == null || items.size() == 0) {
            return;
        }
        final Map<String, FeedItem> itemIdToFeedItemMap = new HashMap<String, FeedItem>();
        final List<String> itemIds = new ArrayList<String>();

        for (FeedItem item : items) {
            itemIdToFeedItemMap.put(item.getServiceTitle(), item);
            itemIds.add(item.getServiceTitle());
            if (item.isSectionItem() && item.sectionItem != null && item.sectionItem.socialId != null) {
                itemIdToFeedItemMap.put(item.sectionItem.socialId, item.sectionItem);
                itemIds.add(item.sectionItem.socialId);
            }
            if (item.subItems != null && item.subItems.size() > 0) {
                for (FeedItem subItem : item.subItems) {
                    itemIdToFeedItemMap.put(subItem.getServiceTitle(), subItem);
                    itemIds.add(subItem.getServiceTitle());
                }
            }
        }

        LikesCallback loadLikeCompleted = new LikesCallback(this, itemIdToFeedItemMap, callback, itemIds);

        // With useMission the ids go to the "/v1/social/likes" request with the account key;
        // otherwise the key is not used.
        if (useMission) {
            new CommentaryRequest(this, this.currentUser).
                    configure(itemIds, "/v1/social/likes", accountKey, loadLikeCompleted);
        } else {
            fetchCommentary(this.currentUser, itemIds, loadLikeCompleted);
        }
    }

    /**
     * Creates the account for the current user; SocialLoginObserver wraps the callback before the
     * FlapClient overload runs the request.
     */
    public CreateAccountRequest createAccount(String email, String password,
                                 String username, String domain, String coverUrl,
                                 Observer<FlipboardManager, AccountResult, Object> callback) {
        return createAccount(
                this.currentUser,
                email,
                password,
                username,
                domain,
                coverUrl,
                new SocialLoginObserver(this, callback)
            );
    }

    /**
     * The request has already been started when it is returned.
     */
    public final CreateSsoRequest createSso(String service, Observer<FlipboardManager, AccountResult, Object> callback) {
        User user = instance.currentUser;
        SocialLoginObserver ssoObserver = new SocialLoginObserver(this, callback);
        CreateSsoRequest request = new CreateSsoRequest(this, user);
        request.callback = ssoObserver;
        request.serviceId = service;
        request.start();
        return request;
    }

    /**
     * Picks one of three token requests by service name; the first two carry only the token, and
     * any other name is passed on as the service of a generic SSO token request.
     */
    public final void loginWithSocial(String service, String accessToken, Observer<FlipboardManager, AccountResult, Object> callback) {
        SocialLoginObserver loginWithSocialRequest = new SocialLoginObserver(this, callback);
        if ("facebook".equals(service)) {
            CreateFacebookTokenRequest request = new CreateFacebookTokenRequest(this, instance.currentUser);
            request.callback = loginWithSocialRequest;
            request.accessToken = accessToken;
            request.serviceId = null;
            request.start();
        } else if ("googleplus".equals(service)) {
            CreateGooglePlusTokenRequest request = new CreateGooglePlusTokenRequest(this, instance.currentUser);
            request.callback = loginWithSocialRequest;
            request.accessToken = accessToken;
            request.start();
        } else {
            CreateSsoTokenRequest request = new CreateSsoTokenRequest(this, instance.currentUser);
            request.callback = loginWithSocialRequest;
            request.accessToken = accessToken;
            request.service = service;
            request.start();
        }
    }

    public final LoginRequest login(
            String username,
            String password,
            boolean forceRelogin,
            Observer<FlipboardManager, JobStatus, Object> callback) {

        // The fourth flag is always false here, and LoginObserver wraps the caller's callback.
        return new LoginRequest(this, currentUser)
                .login(
                        username,
                        password,
                        forceRelogin, false,
                        new LoginObserver(this, callback));
    }

    /**
     * Builds the user from the response's id and accounts before installing it, so setCurrentUser
     * sees the accounts. The callback is reached only through the observer attached to the new
     * user's sync, after fetchUserState has been started.
     */
    public final void completeLogin(ApiResponse response,
            Observer<FlipboardManager, JobStatus, Object> callback) {
        String newUserId = String.valueOf(response.userId);
        User newUser = new User(newUserId);
        newUser.updateAccounts(response.myServices, response.myReadLaterServices);
        setCurrentUser(newUser);

        newUser.fetchUserState();

        newUser.addSyncObserver(new LoginBackendObserver(this, callback));
    }

    /**
     * Each path gets one shared WatchedFile, created under the map's lock, and a listener is added
     * to it only once. If the file is already loaded its local contents are read and delivered on
     * the calling thread before this returns, a missing file is reported through onError, and a
     * read failure goes to handleFailure. A null listener only looks up or creates the file.
     */
    public final WatchedFile watchFile(String path, WatchedFileListener listener) {
        WatchedFile file;
        synchronized (watchedFiles) {
            file = watchedFiles.get(path);
            if (file == null) {
                watchedFiles.put(path, (file = new WatchedFile(path)));
            }
        }
        if (listener != null) {
            // The contains check relies on the listener's equals, so a new listener object that is
            // equal to a registered one is not added again.
            if (!file.listeners.contains(listener)) {
                file.listeners.add(listener);
            }
            // When the file is not yet loaded, nothing is delivered here.
            if (file.loaded) {
                try {
                    byte[] data = file.readContents();
                    if (data != null) {
                        file.setLoaded(true);
                        listener.onContent(file.fileName, data, false);
                    } else {
                        listener.onError("missing local file for: " + file.fileName);
                    }
                } catch (IOException e) {
                    file.handleFailure(e);
                }
            }
        }

        return file;
    }

    /**
     * Looks for the catalog in myServices first; only when it is missing there, and
     * myReadLaterServices exists, the read-later list is searched, and a match there sets isCol. A
     * null myServices skips both searches. An account is added for the result whether or not a
     * catalog was found. The callback runs only for a found catalog, receiving null for a
     * read-later match or a service whose config disallows adding sections, and otherwise the
     * added or replaced section. The return value is always null.
     */
    public final Section findSectionItem(final String targetid, ApiResponse response, String type,
                                         Observer<FlipboardManager, Section, Object> callback) {
        Catalog value = null;
        boolean isCol = false;
        if (response.myServices != null) {
            value = findSectionItemInSections(targetid, response.myServices);
            if (value == null && response.myReadLaterServices != null) {
                value = findSectionItemInSections(targetid, response.myReadLaterServices);
                isCol = value != null;
            }
        }

        currentUser.addAccount(new ServiceAccount(value, isCol));

        if (value != null) {
            callback.onChanged(this, isCol ? null
                    : getServiceConfig(value.service) != null && !getServiceConfig(value.service).allowsSectionAdd ? null
                    : currentUser.addOrReplaceSection(new Section(value), type), null);
        }

        return null;
    }

    /**
     * Returns the first catalog whose service equals the given name, or null.
     */
    private static Catalog findSectionItemInSections(String service, List<Catalog> sectionItems) {
        for (Catalog sectionItem : sectionItems) {
            if (sectionItem.service != null && sectionItem.service.equals(service)) {
                return sectionItem;
            }
        }
        return null;
    }

    /**
     * Removes the account of the given service locally and on the server.
     **/
    public final void logoutAccount(final String service) {
        // Start time for the duration sent with the logout usage event.
        final long time = System.currentTimeMillis();

        ServiceAccount config = currentUser.getAccount(service);
        // A service the user has no account for is ignored entirely.
        if (config != null) {
            // Remove in-memory copies of deleted account
            currentUser.removeAccounts(Collections.singletonList(config));
            currentUser.removeServiceSections(service);

            // Builds the settings class name by upper-casing the first letter: "twitter" gives
            // "flipboard.settings.Twitter". The service name must be non-empty, or substring
            // throws.
            String appSettingsName = StringUtil.format("flipboard.settings.%s%s", service.substring(0, 1).toUpperCase(), service.substring(1));
            try {
                // Clears that class's stored preferences when such a class exists.
                AndroidUtil.commitEditor(Settings.getPrefsFor(Class.forName(appSettingsName)).edit().clear());
            } catch (ClassNotFoundException e) {
                // No settings class for this service.
            }
            // Removes the service on the server in the background; no callback is set, so the
            // result is not reported.
            RemoveServiceTask task = new RemoveServiceTask(this.asSearchStore(), currentUser);
            task.service = service;
            task.callback = null;
            task.start();

            flipboard.io.UsageEvent.track(service, "logout", System.currentTimeMillis() - time, null, null, null, null);
            AndroidUtil.removeSyncAccount(manager.currentUser.uid, manager.tuuid, service, true);
            // Refresh the sections of the removed service.
            for (Section section : manager.currentUser.sections) {
                if (section.meta.service.equals(service)) {
                    section.fetchNew(true);
                }
            }
        }
    }

    /**
     * Order matters: the first-launch flag is set and the sync account removed, the calling
     * activity is finished and other screens are told to quit by broadcast, the session is reset
     * to a signed-out user, and only then is the first-run screen started.
     */
    public final void signOut(FlipboardActivity fromActivity) {
        clearFirstLaunchFlag();
        AndroidUtil.removeSyncAccount(manager.currentUser.uid, manager.tuuid, "flipboard", true);

        if (fromActivity != null) {
            fromActivity.finish();
        }

        Intent quitIntent = new Intent();
        quitIntent.setAction("flipboard.app.QUIT");
        appContext.sendBroadcast(quitIntent);

        resetUserSession();

        Context activityContext = fromActivity == null ? appContext : fromActivity;
        // The activity, when given, is only used to build the intent; the start goes through the
        // application context, which requires FLAG_ACTIVITY_NEW_TASK.
        Intent j = new Intent(activityContext, FirstRunActivity.class);
        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(j);
    }

    public final void resetUserSession() {
        // A fresh signed-out user whose state is reset before setCurrentUser installs it.
        User newUser = new User("0");
        newUser.resetState();
        setCurrentUser(newUser);
    }

    public final void setCurrentUser(User newUser) {
        // Passing the current object again skips the switch and only re-persists the ids below.
        if (currentUser != newUser) {
            boolean sameUser;
            if (currentUser != null) {
                User oldUser = currentUser;
                // Users are compared by uid, so a new User object with the same uid replaces the
                // old one without detaching it or touching push registration.
                sameUser = oldUser.uid.equals(newUser.uid);

                // Reset content guide language and locale when switching users
                contentGuideLanguage = null;
                contentGuideLocale = null;

                // For a different uid the old user is detached; a signed-in old user gets one last
                // sync and is then deleted in the background, and a signed-out one is removed
                // after 500 ms on the worker handler.
                if (!sameUser) {
                    detachUser(oldUser);
                    if (!oldUser.isAnonymous()) {
                        oldUser.manager.postWithDelay("User:oneLastSyncThenDelete", new OneLastSyncThenDeleteTask(oldUser));
                    } else {
                        postDelayedOnWorker(500, new RemoveAnonymousUserTask(this, oldUser));
                    }
                }
            } else {
                sameUser = false;
            }
            // Before settings have loaded this reads a default AppConfig.
            boolean notifications = getCurrentConfig().enableFeature;
            String oldRegistrationKey;
            boolean unregistered;
            if (!sameUser) {
                oldRegistrationKey = GCMRegistrar.getRegistrationId(appContext);
                // Runs only when the outgoing user was signed in, or forceGcm is on, and
                // notifications are enabled. With an existing registration id and a signed-in
                // incoming user, the id is unregistered on the server now and re-registered after
                // the switch. Otherwise the device registration is dropped.
                if (currentUser != null && (currentUser.isLoggedIn() || forceGcm) && notifications) {
                    if (oldRegistrationKey != null && !oldRegistrationKey.equals("") && (newUser.isLoggedIn() || forceGcm)) {
                        unregisterFromServer(appContext, oldRegistrationKey);
                        unregistered = true;
                    } else {
                        unregisterGcmIfNeeded(oldRegistrationKey);
                        unregistered = false;
                    }
                } else {
                    unregistered = false;
                }
            } else {
                unregistered = false;
                oldRegistrationKey = null;
            }
            // Assigned only after the unregister call, so unregisterFromServer runs as the
            // outgoing user while the registration below runs as the incoming one.
            currentUser = newUser;
            if (!sameUser && notifications) {
                if (unregistered) {
                    registerWithServer(appContext, oldRegistrationKey);
                } else {
                    registerGcmIfNeeded(oldRegistrationKey);
                }
            }
            // For the same user oldRegistrationKey is null here, so this does nothing.
            if (!notifications) {
                unregisterGcmIfNeeded(oldRegistrationKey);
            }

            // Observers reset to the new user's sections at once, and UserSectionsObserver is
            // attached for when those sections load.
            resetSections();
            newUser.whenSectionsLoaded(new UserSectionsObserver(this));
        }

        final SharedPreferences uidPreferences = getUidPreferences();
        // With stored uid "123" and new uid "0" a fresh tuuid is made; from "0" to "0" the
        // existing one is kept.
        if (tuuid == null || ("0".equals(currentUser.uid) && !"0".equals(uidPreferences.getString("uid", null)))) {
            // Create a new tuuid when there is none or when the user has just logged out.
            tuuid = UUID.randomUUID().toString();
        }

        // Runs on every call, even when the user did not change, so uid-prefs always holds the
        // current ids.
        AndroidUtil.commitEditor(uidPreferences.edit()
                .putString("uid", currentUser.uid)
                .putString("udid", udid)
                .putString("tuuid", tuuid));

        AndroidUtil.addSyncAccount(currentUser.uid, tuuid, null);

        // Marks the sync account as added, which stops the constructor from adding one again.
        AndroidUtil.commitEditor(uidPreferences.edit().putBoolean("sync_sstream_account", true));
    }

    final void resetSections() {
        sectionEvents.notifyObservers(SectionEventType.RESET_SECTIONS, currentUser.sections);
    }

    final void notifySectionsChanged(boolean termActivate) {
        sectionEvents.notifyObservers(SectionEventType.SOME_SECTIONS_NEED_UPDATING, termActivate);
    }

    /**
     * Signed-out users are skipped. For the others a new UserTableCleaner runs in its own
     * transaction for each of the four tables, synchronously on the calling thread.
     */
    final void syncUserSections(User user) {
        if (!user.uid.equals("0")) {
            String[] types = {"sections", "accounts", "userstate", "magazines"};
            for (String type : types) {
                runInTransaction(type, false, new UserTableCleaner(this, user));
            }
        }
    }

    /**
     * Needs an API client id first: without one the api clients file is fetched and the callback
     * is handed to that listener; with one a token is requested from the server for the current
     * user.
     */
    public final void requestApiToken(final Callback callback) {
        if (this.apiClientId == null) {
            FlipLog.logApi(LogLevel.DEBUG, "apiClientId is empty. Request api client id");

            // When there's no apiClientId, fetch api clients
            fetchApiClients(new ApiClientsCallback(this, callback));
        } else {
            FlipLog.logApi(LogLevel.DEBUG, "Request API token from flap");
            User user = this.currentUser;
            String clientId = this.apiClientId;
            new GetApiTokenRequest(this, user).requestToken(clientId, new ApiTokenCallback(this, callback));
        }
    }

    public final void createUser(String newUsername, String newPassword, String oldUsername,
                                 String oldPassword, String email, boolean marketingOptIn,
                                 Callback callback) {
        new CreateUserRequest(this, this.currentUser).send(newUsername, newPassword, oldUsername, oldPassword,
                email, marketingOptIn, callback);
    }

    public final void reserveUrl(Callback callback) {
        new ReserveUrlRequest(this, currentUser).launch(callback);
    }

    /**
     * Synchronized, but it only returns this object.
     */
    public final synchronized FlapClient asSearchStore() {
        return this;
    }

    /**
     * Before settings load each call returns a new default object, so changes made to it are not
     * kept; afterwards every call returns the shared currentConfig.
     */
    public final AppConfig getCurrentConfig() {
        AppConfig toReturn;
        if (!hasSettingsLoaded) {
            toReturn = new AppConfig();
        } else {
            toReturn = currentConfig;
        }
        return toReturn;
    }

    /**
     * Blocks the calling thread until a forced refresh of config.json completes, unless the
     * data-use dialog still has to be shown, in which case it returns the current config at once.
     * A paused network is resumed for the download and paused again only if no activity is
     * started. An interrupt is logged and the current config is returned.
     */
    public final AppConfig loadConfigBlocking() {
        if (!showDataUseDialog) {
            boolean reconnect = NetworkUtil.instance.isPaused();
            NetworkUtil.instance.resume();

            // A null listener only fetches the shared WatchedFile without registering anything.
            WatchedFile wf = watchFile("config.json", null);
            wf.setLoaded(false);
            wf.refresh(true);
            try {
                wf.waitForLoad();
            } catch (InterruptedException ie) {
                FlipLog.MAIN.warn(ie);
            }

            if (reconnect && instance.activityCount == 0) {
                NetworkUtil.instance.pause();
            }
        }
        return instance.getCurrentConfig();
    }

    public final boolean hasConfigLoaded() {
        return currentConfig != null;
    }

    /**
     * Adds a flag for every whitelisted service name the user's notification settings lack, taking
     * the default from the config's fallbackImage object, or true. If the user has at least one
     * flag and every existing flag is false, new flags are false too: {a:false, b:false} with
     * names [a, b, c] adds c:false, while {a:false, b:true} gives c its default. Settings are
     * saved only when something was added.
     */
    public final void syncServiceFlags(User user) {
        if (currentConfig == null || user == null) {
            return;
        }
        List<String> availableServiceNames = currentConfig.whitelist;
        JsonObject defaults = instance.getCurrentConfig().fallbackImage;
        JsonObject service = defaults == null ? new JsonObject() : defaults;
        int nullListSize = availableServiceNames != null ? availableServiceNames.size() : 0;
        List<Pair<String, Boolean>> nullList = new ArrayList<Pair<String, Boolean>>(nullListSize);
        if (availableServiceNames != null) {
            for (String p : availableServiceNames) {
                nullList.add(new Pair<String, Boolean>(p, service.getBoolean(p, true)));
            }
        }
        JsonObject jsonObject = user.getNotificationSettings();
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        // True only when every existing flag is false.
        boolean newStateIsFalse = false;
        // Stops at the first value that is not false, so newStateIsFalse ends true only if every
        // value is false; an empty object leaves it false.
        for (Map.Entry entry : jsonObject.entrySet()) {
            newStateIsFalse = entry.getValue().equals(false);
            if (!newStateIsFalse) {
                break;
            }
        }
        boolean changed = false;
        for (Pair<String, Boolean> pair : nullList) {
            if (!jsonObject.containsKey(pair.first)) {
                jsonObject.put(pair.first, newStateIsFalse ? false : pair.second);
                changed = true;
            }
        }
        if (changed) {
            user.setNotificationSettings(jsonObject);
        }
    }

    /**
     * In restricted builds three service names are dropped into a new list; otherwise the same
     * list object is returned.
     */
    public static List<SocialAccount> filterServices(List<SocialAccount> serviceNames) {
        if (isChinaRelease && isSamsungStore) {
            List<SocialAccount> filtered = new ArrayList<SocialAccount>();
            for (SocialAccount config : serviceNames) {
                if (!config.name.equals("googlereader")
                        && !config.name.equals("linkedin")
                        && !config.name.equals("instagram")) {
                    filtered.add(config);
                }
            }
            serviceNames = filtered;
        }
        return serviceNames;
    }

    public final boolean isServiceKnown(String service) {
        return service != null && this.serviceMap.containsKey(String.valueOf(service));
    }

    /**
     * Never returns null: a null name is logged and replaced with "twitter", and an unknown name
     * gets a new placeholder that is not stored in serviceMap.
     */
    public final SocialAccount getServiceConfig(String service) {
        if (service == null) {
            serviceLog.warn("null service provided for getConfigService");
            service = String.valueOf("twitter");
        }

        SocialAccount retval = this.serviceMap.get(service);
        if (retval == null) {
            // Unknown service, use a placeholder config
            retval = new SocialAccount();
            retval.name = service;
        }

        return retval;
    }

    /**
     * Returns the configured services the current user has an account for, in serviceMap's
     * iteration order; with no current user the list is empty.
     */
    public final List<SocialAccount> getLoggedInServices() {
        List<SocialAccount> accountsLoggedIn = new ArrayList<SocialAccount>();
        if (currentUser != null && serviceMap != null) {
            for (SocialAccount service : serviceMap.values()) {
                if (currentUser.getAccount(service.name) != null) {
                    accountsLoggedIn.add(service);
                }
            }
        } else {
            serviceLog.warn("User == null || serviceMap == null while trying to get logged in services");
        }

        return accountsLoggedIn;
    }

    /**
     * Only services that allow composing are kept, and the order of getLoggedInServices is
     * reversed.
     */
    public final List<ServiceAccount> getReversedLoggedInServices() {
        List<ServiceAccount> accountsLoggedIn = new ArrayList<ServiceAccount>();
        for (SocialAccount service : this.getLoggedInServices()) {
            ServiceAccount config = currentUser.getAccount(service.name);
            if (config != null && service.canCompose) {
                accountsLoggedIn.add(config);
            }
        }
        Collections.reverse(accountsLoggedIn);
        return accountsLoggedIn;
    }

    /**
     * Translate the key given to the currently installed language
     *
     * @param key the key to translate
     * @return the translated string, the key if no strings are loaded or none is given for it, or
     * null for a null key
     */
    public final String localizeString(String key) {
        if (key == null) {
            key = null;
        } else {
            // Read once into a local, so one call uses a single table even if it is replaced
            // meanwhile.
            JsonObject localized = localeStrings;
            if (localized != null) {
                key = localized.getString(key, key);
            }
        }
        return key;
    }

    public final void fetchApiClients(Callback callback) {
        // Registers a listener on apiClients.json; if a local copy is already loaded, watchFile
        // hands it over before this returns.
        watchFile("apiClients.json", new ApiClientsFileListener(this, callback)).skipDownload = false;
    }

    public final AudioPlayer getAudioManager() {
        // Created lazily and only when audio is enabled; otherwise this may return null.
        if (audioEnabled && this.audioPlayerManager == null) {
            this.audioPlayerManager = new AudioPlayer(FlipboardApplication.instance);
        }
        return this.audioPlayerManager;
    }

    /**
     * Parses the bundled firstLaunchSections.json on every call; the stream is closed even if
     * parsing throws, and a failure to open propagates as IOException.
     */
    public final AppVersionInfo loadFirstLaunchSections() throws IOException {
        InputStream packageInstallSections = appContext.getAssets().open("firstLaunchSections.json");
        try {
            return new ConfigParser(packageInstallSections).readConfigFirstLaunch();
        } finally {
            packageInstallSections.close();
        }
    }

    /**
     * Runs synchronously and logs an error when called on the main thread.
     */
    public final void loadTable(String table, DatabaseHandler databaseHandler) {
        runInTransaction(table, false, databaseHandler);
    }

    /**
     * The handler is given the shared database and the table name, and createTables runs in one
     * transaction. It is marked successful only if createTables returns normally, so an exception
     * rolls the work back and propagates; the cursor is closed either way. On the main thread an
     * error is logged unless mustBeAsync is true, and the work still runs.
     */
    public final void runInTransaction(String table, boolean mustBeAsync, DatabaseHandler databaseHandler) {
        if (!mustBeAsync && instance.isOnMainThread()) {
            final String msg = "Database table " + table + " is being accessed on the main thread when it shouldn't be";
            serviceLog.error(msg);
        }

        SQLiteDatabase database = this.getOrCreateDatabase();
        databaseHandler.database = database;
        databaseHandler.tableName = table;

        database.beginTransaction();
        try {
            databaseHandler.createTables();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            databaseHandler.closeCursor();
        }
    }

    /**
     * Opened once from users-v6.db and reused; synchronized so two threads cannot open it twice.
     */
    private synchronized SQLiteDatabase getOrCreateDatabase() {
        SQLiteDatabase toReturn;
        if (this.database != null) {
            toReturn = this.database;
        } else {
            this.database = new UsersDatabaseHelper(this, this.appContext, "users-v6.db").getWritableDatabase();
            toReturn = this.database;
        }
        return toReturn;
    }

    /**
     * Synchronized with onActivityStopped, so the count and session flags change together. Any
     * pending idle timeout is cancelled, and a new foreground session starts if none is running.
     * The first start of a session logs the enter event, records the start time and launch, and
     * refreshes the user.
     */
    public final synchronized void onActivityStarted(FlipboardActivity activity) {
        this.currentActivity = activity;
        cancelIdleTimer();
        if (!hasPendingUpdate) {
            if (!showDataUseDialog && !apsalarConnected && isDebugStore) {
                workerHandler.post(new ApsalarStartTask(this));
            }
            markForeground();
        }

        if (isFirstResume) {
            isFirstResume = false;
            UsageEvent usageEvent = new UsageEvent(EventAction.enter, UsageTarget.app);
            usageEvent.setValue(UsageField.target_id, activity.getPageId());
            // The navigation source is used for one enter event and then cleared.
            if (navigationSource != null) {
                usageEvent.setValue(UsageField.nav_from, navigationSource);
                navigationSource = null;
            }
            resumeElapsed = SystemClock.elapsedRealtime();
            usageEvent.upload();

            // Keep the launch times that are within the active user window and add this one
            Set<String> times = instance.preferences.getStringSet("active_user_key_app_launches", new HashSet<String>());
            Set<String> updatedTimes = new HashSet<String>();
            AppConfig appConfig = instance.getCurrentConfig();
            for (String timeString : times) {
                long time = Long.parseLong(timeString);
                long timePassed = System.currentTimeMillis() - time;

                // Keeps launches newer than activeUserDays days; with 7 days the window is
                // 604,800,000 ms.
                if (timePassed < 86400000L * appConfig.activeUserDays) {
                    updatedTimes.add(String.valueOf(time));
                }
            }
            updatedTimes.add(String.valueOf(System.currentTimeMillis()));

            SharedPreferences.Editor editor = instance.preferences.edit();
            editor.putStringSet("active_user_key_app_launches", updatedTimes);
            editor.apply();

            currentUser.refresh();
        }
        activityCount++;
    }

    private void cancelIdleTimer() {
        if (this.idleTimerTask != null) {
            this.idleTimerTask.cancel();
            this.idleTimerTask = null;
        }
    }

    /**
     * The count is decremented first, and currentActivity is cleared only when the stopping
     * activity is the current one. When the count reaches zero after a session, analytics are
     * uploaded if the network is usable, playing or preparing audio is paused, and the exit event
     * is logged.
     */
    public final synchronized void onActivityStopped(FlipboardActivity fromActivity) {
        activityCount--;

        if (fromActivity == currentActivity) {
            currentActivity = null;
        }
        workerHandler.post(new ActivityStoppedTask(this));

        cancelIdleTimer();
        // isFirstResume is set back so the next start logs a new enter event.
        if (activityCount == 0 && !isFirstResume) {
            isFirstResume = true;
            if (NetworkUtil.instance.isOnline() && !NetworkUtil.instance.isPaused()) {
                Analytics.instance.upload(false);
            }

            if (this.audioPlayerManager != null) {
                AudioPlayer audioPlayerManager = this.audioPlayerManager;
                if (audioPlayerManager.isServiceConnected()) {
                    MediaPlayerService mediaPlayerService = audioPlayerManager.service;
                    if (mediaPlayerService.player != null && (mediaPlayerService.player.isPreparing() || mediaPlayerService.player.isPlaying())) {
                        mediaPlayerService.pause(true);
                    }
                    mediaPlayerService.keepNotification = false;
                }
            }
            if (!showDataUseDialog & isDebugStore) {
                com.apsalar.sdk.c.a();
                apsalarConnected = false;
            }
            UsageEvent usageEvent = new UsageEvent(EventAction.exit, UsageTarget.app);

            long timeSpentMs = SystemClock.elapsedRealtime() - resumeElapsed;
            // Only a duration from 0 up to 12 hours (43,200,000 ms) is reported; anything else is
            // counted as invalid and the event goes out without time_spent.
            if (timeSpentMs < 12L * 3600L * 1000 && timeSpentMs >= 0L) { // under 12 hours
                usageEvent.setValue(UsageField.time_spent, Long.valueOf(timeSpentMs));
            } else {
                FlipLog.MAIN.warn("time_spent on exit event is too high/low to be accurate");
                flipboard.io.UsageEvent.countEvent("unwanted.invalid_time_spent_on_app_exit");
            }

            // fromActivity must be non-null here.
            usageEvent.setValue(UsageField.nav_from, fromActivity.getPageId());
            // "exit" when no activities remain at all, otherwise "background".
            boolean quit = (FlipboardActivity.countActiveActivities() == 0);
            usageEvent.setValue(UsageField.type, quit ? "exit" : "background");

            usageEvent.upload();
        }

        // The idle timeout uses fastIdleTimeoutSeconds on a fast connection and idleTimeoutSeconds
        // otherwise; a value of 30 gives 30,000 ms. Setting idleTimerTask here is what lets
        // markBackground act.
        if (activityCount == 0 && hasPendingUpdate) {
            sharedTimer.schedule(idleTimerTask = new IdleTimeoutTask(this),
                    NetworkUtil.instance.isFastConnection()
                            ? getCurrentConfig().fastIdleTimeoutSeconds * 1000L
                            : getCurrentConfig().idleTimeoutSeconds * 1000L);
        }
    }

    /**
     * Runs once per session: later calls see hasPendingUpdate and return. Connectivity is checked
     * again, and the network layer resumes unless offline or the data-use dialog is pending.
     */
    private synchronized void markForeground() {
        if (!hasPendingUpdate) {
            hasPendingUpdate = true;

            isOfflineMode = !AndroidUtil.isOnline(FlipboardApplication.instance);
            if (!isOfflineMode && !showDataUseDialog) {
                NetworkUtil.instance.resume();
            }
        }
    }

    /**
     * Acts only while a session is running and the idle task is set; it ends the session, pauses
     * the network layer and stops audio.
     */
    final synchronized void markBackground() {
        if (hasPendingUpdate && this.idleTimerTask != null) {
            hasPendingUpdate = false;
            idleTimerTask = null;
            NetworkUtil.instance.pause();
            if (this.audioPlayerManager != null) {
                this.audioPlayerManager.stop();
            }
        }
    }

    public final void launchActivity(Class<?> activityClass, Bundle bundle) {
        // Does nothing when no activity is current.
        if (this.currentActivity != null) {
            this.currentActivity.startActivity(new Intent(this.currentActivity, activityClass).putExtras(bundle));
        }
    }

    /**
     * Null when no activity is current.
     */
    public final Section getCurrentTopActivityState() {
        FlipboardActivity activity = this.currentActivity;
        return activity != null ? activity.getFeedData() : null;
    }

    /**
     * Appends the common query parameters (udid, tuuid, version, device, language, locale,
     * screen size and, for logged-in users, the user id) to the given path.
     *
     * @param path       The Service Request
     * @return The full request URL, or null for a null path.
     */
    public final String buildRequestUrl(String path) {
        // The path must not already carry a query string, since "?" is always appended.
        if (path == null) {
            return null;
        }
        User user = this.currentUser;
        StringBuilder builder = new StringBuilder(128);
        builder.append(path);

        // Add language & locale -- note the default locale can change
        Locale locale = Locale.getDefault();
        // Read at each call because the default locale can change while the app runs.
        String languageWithScript = locale.getLanguage();
        String languageAndLocale = locale.toString();
        String modifiedLanguage = FlapClient.resolveLanguage(languageWithScript, languageAndLocale);

        // Screen size is written with one decimal, and the device info is URL-encoded because it
        // may contain spaces.
        builder.append(StringUtil.format("?udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s&screensize=%.1f",
                manager.udid,
                manager.tuuid,
                getVersionNumber(),
                StringUtils.urlEncode(getDeviceInfo()),
                modifiedLanguage,
                languageAndLocale,
                Float.valueOf(FlipboardApplication.instance.getScreenSize())));

        // The user id is added only for signed-in users.
        if (!user.isAnonymous()) {
            builder.append("&userid=");
            builder.append(user.uid);
        }

        if (isChinaRelease) {
            builder.append("&variant=china");
        }

        return builder.toString();
    }

    /**
     * A separate preferences file holding uid, udid, tuuid and the sync account flag.
     */
    final SharedPreferences getUidPreferences() {
        return appContext.getSharedPreferences("uid-prefs", Context.MODE_PRIVATE);
    }

    public static void clearPendingState() {}

    /**
     * Queues every item not yet queued and then sends the queued alerts.
     */
    public static void processNotifications(Section section, List<FeedItem> items) {
        // The final send is attempted only if some item was newly handed to queueAlertRead.
        boolean queued = false;
        for (FeedItem item : items) {
            if (!item.alertQueued) {
                instance.queueAlertRead(section, item);
                queued = true;
            }
        }
        if (queued) {
            instance.queueAlertRead(section, (FeedItem) null);
        }
    }

    /**
     * Queues an alert item to be marked read.
     * @param section the section the item belongs to
     * @param item the item to queue, or null to send the queued items to the server
     */
    public final void queueAlertRead(final Section section, FeedItem item) {
        // Item mode: only an alert item not yet queued is flagged, stored by title and marks its
        // section changed.
        if (item != null) {
            if (item.hasAlert && !item.alertQueued) {
                section.markChanged(true);
                item.alertQueued = true;
                pendingAlertMap.put(item.title, item);
            }
        } else if (section != null && !pendingAlertMap.isEmpty() && NetworkUtil.instance.isConnected() && !NetworkUtil.instance.isRestricted()) {
            if (isRequestingAlerts.compareAndSet(false, true)) {
                // A snapshot of the queued items, so items queued during the request are not part
                // of it.
                Collection<FeedItem> liked = new ArrayList<FeedItem>(pendingAlertMap.values());
                FlapClient flapClient = manager.asSearchStore();
                User user = currentUser;
                String remoteId = section.getRemoteId();
                String service = section.meta.service;
                AlertsReadCallback result = new AlertsReadCallback(this, liked, section);

                if (liked.size() > 0) {
                    new ReadStateTask(flapClient, user).markRead(remoteId, service, liked, result);
                }
            }
        }
    }

    /**
     * The launch count and time are stored when the dialog is shown, not when it is answered. The
     * activity must be a FlipboardActivity, since its fragment manager shows the dialog.
     */
    public final void showRateDialog(Activity activity) {
        SharedPreferences.Editor editor = preferences.edit();
        AndroidUtil.commitEditor(
            editor
                    .putInt("rate_launch", FlipboardApplication.getLaunchCount())
                    .putLong("rate_time", System.currentTimeMillis()));

        flipboard.io.UsageEvent d = new flipboard.io.UsageEvent("user-notification");
        d.set("reason", "rate");
        d.submit();

        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(flipboard.app.R.string.rate_this_app_title);
        dialog.setMessageRes(flipboard.app.R.string.rate_this_app_msg);
        dialog.setPositiveTextRes(flipboard.app.R.string.rate_this_app_yes);
        dialog.setNeutralTextRes(flipboard.app.R.string.rate_this_app_later);
        dialog.setNegativeTextRes(flipboard.app.R.string.rate_this_app_no);

        dialog.listener = new RateDialogListener(this, activity);

        dialog.show(((FlipboardActivity) activity).fragmentManager, "rate_me");
    }

    /**
     * A required update gets only the update button; an optional one also gets cancel. Each case
     * logs its own usage event, and the dialog is shown only when both strings are non-null.
     */
    public final void showUpdateDialog(Activity activity) {
        OptionsDialogFragment dialog = new OptionsDialogFragment();

        long currentVersion = parseVersionNumber(getVersionNumber());
        dialog.listener = new UpdateDialogListener(this, activity);
        dialog.setPositiveTextRes(flipboard.app.R.string.update_button);

        String title, body;

        if (isUpdateRequired(currentVersion)) {
            title = localizeString(appUpdateRequiredTitleKey);
            body = localizeString(appUpdateRequiredMessageKey);
            flipboard.io.UsageEvent d = new flipboard.io.UsageEvent("user-notification");
            d.set("reason", "update forced");
            d.submit();
        } else {
            title = localizeString(appUpdateAlertTitleKey);
            body = localizeString(appUpdateAlertMessageKey);
            dialog.setNegativeTextRes(flipboard.app.R.string.cancel_button);
            flipboard.io.UsageEvent d = new flipboard.io.UsageEvent("user-notification");
            d.set("reason", "update available");
            d.submit();
        }

        if (title != null && body != null) {
            dialog.title = title;
            dialog.message = body;
            dialog.show(((FlipboardActivity) activity).fragmentManager, "upgrade");
        }
    }

    /**
     * The required version comes from the config's baseUrl field; with required "2.1.0" and
     * installed "2.0.5", 2,001,000,000 > 2,000,005 so an update is required.
     */
    public final boolean isUpdateRequired(long currentVersion) {
        final String requiredVersion = getCurrentConfig().baseUrl;
        return requiredVersion != null && parseVersionNumber(requiredVersion) > currentVersion;
    }

    /**
     * Up to four dot-separated numbers weighted 1000³, 1000², 1000 and 1: "2.1.0" gives
     * 2,001,000,000. Extra parts are ignored, StringTokenizer skips empty parts so "1..2" counts
     * as "1.2", and a string starting with a non-digit such as "v1.2" gives 0. A part of 1000 or
     * more spills into the next weight.
     */
    public static long parseVersionNumber(String version) {
        // Drop anything after the numeric part, e.g. "1.0rc6" becomes "1.0"
        String numericVersion = version.replaceFirst("[^0-9.].*$", "");
        StringTokenizer tokenizer = new StringTokenizer(numericVersion, ".");
        long result = 0L;
        for (int i = 3; tokenizer.hasMoreTokens() && i >= 0; i--) {
            result += (long) Integer.parseInt(tokenizer.nextToken()) * (long) Math.pow(1000.0, i);
        }
        return result;
    }

    public final ContentDrawerManager getContentDrawerManager() {
        // Created on first use with the application context and kept.
        if (contentDrawerManager == null) {
            contentDrawerManager = new ContentDrawerManager(appContext);
        }
        return contentDrawerManager;
    }

    /**
     * The last edition flagged current wins; with none flagged activeEdition is left unchanged.
     */
    public final void setActiveEdition(List<ConfigEdition> editions) {
        for (ConfigEdition edition : editions) {
            if (edition.currentEdition) {
                activeEdition = edition;
            }
        }
    }

    public final void setLocale(String language, String locale) {
        SharedPreferences.Editor editor = preferences.edit();
        // Only the two system sentinels together clear the stored choice; any other pair is stored
        // as given.
        if (language.equals("language_system") && locale.equals("locale_system")) {
            editor.remove("content_guide_language").remove("content_guide_locale");
        } else {
            editor.putString("content_guide_language", language).putString("content_guide_locale", locale);
        }
        AndroidUtil.commitEditor(editor);

        // The content guide is reloaded only if it is already being watched.
        synchronized (watchedFiles) {
            if (watchedFiles.get("contentGuide.json") != null) {
                watchedFiles.get("contentGuide.json").reload();
            }
        }
    }

    public static void logInitialization() {
    }

    /**
     * Shows the alert only for a service that supports limited access with alerts on. With a
     * configured account it shows when access is not full or promptDataFlag is set; with no
     * account or one not configured it always shows. A zero resource id or an activity that is not
     * resumed suppresses the dialog. Returns whether it was shown.
     */
    public final boolean tryShowLimitedAccessAlert(FlipboardActivity activity, String service, boolean promptDataFlag, AlertDialogListener listener) {
        logUIThreadCheck("FlipboardManager:tryShowLimitedAccessAlertForService");

        SocialAccount config = instance.getServiceConfig(service);
        int titleId = 0;
        int messageId = 0;

        if (config.limitedAccessSupported && config.limitedAccessAlerts) {
            ServiceAccount serviceConfig = currentUser.getAccount(service);
            if (serviceConfig != null && serviceConfig.isConfigured()) {
                if (!serviceConfig.hasFullAccess() || promptDataFlag) {
                    titleId = ServiceAccount.getLimitedAccessTitle(service);
                    messageId = ServiceAccount.getLimitedAccessMessage(service);
                }
            } else {
                titleId = ServiceAccount.getLimitedAccessTitle(service);
                messageId = ServiceAccount.getLimitedAccessMessage(service);
            }
        }

        if (titleId > 0 && messageId > 0 && activity.resumed) {
            OptionsDialogFragment dialog = FlipboardActivity.buildDialog(titleId, messageId);
            dialog.listener = listener;
            dialog.show(activity.fragmentManager, "limited_access");
            return true;
        }

        return false;
    }

    public static void logUIThreadCheck(String methodName) {
        // Logs and counts only and does not throw:
        // "FlipboardManager:tryShowLimitedAccessAlertForService" is counted as
        // "unwanted.checkUIThread_FlipboardManager_tryShowLimitedAccessAlertForService".
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            flipboard.io.UsageEvent.countEvent("unwanted.checkUIThread_" + methodName.replace(":", "_"));
            FlipLog.MAIN.error("Only the UI thread is allowed to do that: %s", methodName);
        }
    }

    /**
     * True only when both the device and manifest checks pass; unregisterGcmIfNeeded uses it to
     * decide whether to unregister the device.
     */
    private boolean registerGcmSafely() {
        boolean registered = false;
        try {
            GCMRegistrar.checkDevice(appContext);
        } catch (UnsupportedOperationException uoe) {
            return registered;
        }

        try {
            GCMRegistrar.checkManifest(appContext);
            registered = true;
        } catch (IllegalStateException ise) {
        }

        return registered;
    }

    /**
     * Runs only with notifications enabled and a signed-in user or forceGcm. Device or manifest
     * problems are logged and stop it. With an existing registration id only the server
     * registration is renewed, and only if it has lapsed; without one the device registers with
     * the sender id from the config's facebookAppId field.
     */
    final void registerGcmIfNeeded(String oldReg) {
        final AppConfig settings = getCurrentConfig();

        if (getCurrentConfig().enableFeature && currentUser != null && (currentUser.isLoggedIn() || forceGcm)) {
            try {
                GCMRegistrar.checkDevice(appContext);
            } catch (UnsupportedOperationException uoe) {
                FlipLog.MAIN.warn(uoe);
                return;
            }

            try {
                GCMRegistrar.checkManifest(appContext);
            } catch (IllegalStateException ise) {
                FlipLog.MAIN.warn(ise);
                return;
            }

            if (!AndroidUtil.hasPermission(appContext, "com.google.android.c2dm.permission.RECEIVE")) {
                FlipLog.MAIN.warn("GCM not supported. Device does not have GCM receive permission");
            } else if (oldReg != null && !oldReg.equals("")) {
                if (!GCMRegistrar.isRegisteredOnServer(appContext)) {
                    registerWithServer(appContext, oldReg);
                }
            } else {
                Context context = appContext;
                String[] senderIds = {settings.facebookAppId};
                GCMRegistrar.h(context);
                GCMRegistrar.register(context, senderIds);
            }
        }
    }

    /**
     * The server registration lifespan comes from gcmLifespanSeconds, or 604,800,000 ms (7 days)
     * when that is not positive. The request is made only for a signed-in user or with forceGcm.
     */
    public final void registerWithServer(final Context context, final String oldReg) {
        assert (oldReg != null && oldReg.length() > 0);
        if (currentUser != null && (currentUser.isLoggedIn() || forceGcm)) {
            AppConfig config = getCurrentConfig();
            if (config.gcmLifespanSeconds > 0L) {
                GCMRegistrar.setRegisterOnServerLifespan(context, config.gcmLifespanSeconds * 1000L);
            } else {
                GCMRegistrar.setRegisterOnServerLifespan(context, 604800000L);
            }

            GcmRegisterCallback callback = new GcmRegisterCallback(this, oldReg, context);
            new NotificationRegistrationTask(this, this.currentUser).register(oldReg, callback);
        }
    }

    /**
     * Only for a non-empty registration id: the device is unregistered when the checks pass, and
     * the server is told if it still holds the registration.
     */
    private void unregisterGcmIfNeeded(String oldReg) {
        if (oldReg != null && !oldReg.equals("")) {
            if (registerGcmSafely()) {
                GCMRegistrar.unregister(appContext);
            }

            if (GCMRegistrar.isRegisteredOnServer(appContext)) {
                unregisterFromServer(appContext, oldReg);
            }
        }
    }

    private void unregisterFromServer(final Context context, final String oldReg) {
        assert (oldReg != null && oldReg.length() > 0);

        // The local registered-on-server flag is cleared before the request, and even when no
        // request is made below.
        GCMRegistrar.setRegisteredOnServer(context, false);

        // Log a stack trace of where the unregistration came from.
        try {
            throw new RuntimeException("unregistering with server");
        } catch (RuntimeException e) {
            FlipLog.MAIN.error(e);
            e.printStackTrace();
        }

        if (currentUser != null && (currentUser.isLoggedIn() || forceGcm)) {
            GcmUnregisterCallback callback = new GcmUnregisterCallback(this, oldReg);
            new NotificationRegistrationTask(this, this.currentUser).unregister(oldReg, callback);
        }
    }

    public final String getInstalledVersion() {
        // Cached once a non-null value has been read; a missing preference is looked up again on
        // each call.
        if (this.installedVersion == null) {
            this.installedVersion = preferences.getString("installed_version", null);
        }
        return this.installedVersion;
    }

    public static boolean isDebugBuild() {
        return FlipboardApplication.instance.isDebugBuild();
    }

    public static void warmCaches() {}

    public final void hideWidgetLogoHint() {
        // apply writes the preference asynchronously.
        preferences.edit().putBoolean("show_widget_logo_hint", false).apply();
    }

    public static boolean shouldShowPromotion() {
        return isChinaRelease && !instance.getCurrentConfig().hidePromotion;
    }

    /**
     * Internal builds always return true; other builds return true when any launcher activity
     * belongs to a package whose name contains "flipboard.internal".
     */
    private static boolean hasInternalLauncher() {
        if (!instance.isInternalBuild) {
            PackageManager pman = FlipboardApplication.instance.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo pkg : pman.queryIntentActivities(mainIntent, PackageManager.GET_META_DATA)) {
                if (pkg.activityInfo.applicationInfo.packageName.contains("flipboard.internal")) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // ---- Names other code reaches the manager's state and helpers by

    /** this manager, for code written against a "manager" reference */
    public final FlipboardManager manager = this;
    public final Timer timer;
    public final ObservableSource<FlipboardManager, SectionEventType, Object> sharedEventBus;
    /** lower-case country code from the server's GEOIP header (pref country_code) */
    public String countryCode;
    public boolean isLoggingOut;
    /** keeps request and response bodies in NetworkStatus.entries for the network log screen */
    public boolean networkLoggingEnabled;
    /** the device id used to bucket the device for analytics experiments */
    public String mac;
    /**
     * isDebug and isInternal are final and assigned in the constructor.
     */
    public final boolean isDebug;
    public final boolean isInternal;
    public static final boolean isBundled = false;
    public static final boolean useSolidLogo = false;
    public Typeface typeface;
    public Typeface defaultTypeface;
    public Typeface normalTypeface;
    public Typeface serifTypeface;
    public Typeface highlightTypeface;
    public boolean popoverShowing;
    public boolean popoverShown;
    public boolean sessionExpired;
    public boolean bugReportEnabled;
    public boolean volumeBugReportEnabled;
    public boolean commentsEnabled = true;
    public boolean meteringDebugEnabled;
    public int flipCartCount;
    public int addToCartCount;
    public int landscapeAdWidth;
    public int landscapeAdHeight;
    public int portraitAdWidth;
    public int portraitAdHeight;
    public int adWidthMargin;
    public int adHeightMargin;
    public int uiid;
    public Bundle savedDrawerState;
    public Bundle savedSectionState;
    public Bundle savedDrawerData;
    public List<flipboard.model.ContentDrawerListItem> drawerItems;
    public flipboard.model.ConfigPopularSearches popularSearches;
    public String pendingRedirect;
    public CrashReportListener crashReportListener;
    /** told (with null) when a feed update asks the user to log in again */
    public Callback reloginCallback;
    public final List<String> recentMessages = Collections.synchronizedList(new ArrayList<String>());
    public List<SocialAccount> readLaterServices = new ArrayList<SocialAccount>();
    public List<SocialAccount> serviceConfigs = new ArrayList<SocialAccount>();
    /**
     * Guarded by its own monitor in runWhenResumed and onActivityResumed.
     */
    private final List<Runnable> pendingResumeTasks = new ArrayList<Runnable>();

    public final FlapClient getCurrentContext() {
        return this;
    }

    public final FlapClient getFlapClient() {
        return this;
    }

    /**
     * False when there is no current user.
     */
    public final boolean isLoggedIn() {
        return currentUser != null && currentUser.isLoggedIn();
    }

    /**
     * A touch gesture (a move or several fingers) is in progress, so taps are ignored.
     */
    public final boolean isBusy() {
        return isMoved() || isMultiTouch();
    }

    /**
     * Reports the network layer's paused state, which markForeground and markBackground switch.
     */
    public final boolean isPaused() {
        return NetworkUtil.instance.isPaused();
    }

    public static void debugCheck() {
        logUIThreadCheck("debugCheck");
    }

    /**
     * Limited mode: China builds, where parts of the app are left out.
     */
    public static boolean isLimitedMode() {
        return isChinaRelease;
    }

    public static boolean isRestrictedMode() {
        return isChinaRelease && isSamsungStore;
    }

    /**
     * A watched file name is a flap static file unless it is a full URL.
     */
    public static boolean isFlapFile(String fileName) {
        return !fileName.startsWith("http");
    }

    public final String getAppVariant() {
        return isChinaRelease ? "china" : "default";
    }

    public final String getDebugInfo() {
        return StringUtil.format("version=%s device=%s udid=%s uid=%s", getVersionNumber(), getDeviceInfo(), udid,
                currentUser != null ? currentUser.uid : null);
    }

    public final Collection<ServiceAccount> getServiceAccounts() {
        return currentUser.accounts.values();
    }

    /** sends the user's state to the server */
    public final void syncUser(User user) {
        user.syncUserState(null);
    }

    // ---- threads

    /** Runs the runnable in the background. */
    public final void runTask(Runnable runnable) {
        // The runnable's class name is the name SlowTaskWatchdog gets in internal builds.
        postWithDelay(runnable.getClass().getSimpleName(), runnable);
    }

    /**
     * Runs the task on the main thread once an activity is resumed; at once while one is shown.
     */
    public final void runWhenResumed(Runnable runnable) {
        synchronized (pendingResumeTasks) {
            if (currentActivity == null) {
                pendingResumeTasks.add(runnable);
                return;
            }
        }
        postToMainThread(runnable);
    }

    public final void onActivityResumed(FlipboardActivity activity) {
        currentActivity = activity;
        List<Runnable> tasks;
        synchronized (pendingResumeTasks) {
            // Copied and cleared under the lock, then posted outside it, so a task can queue
            // further tasks without deadlock.
            tasks = new ArrayList<Runnable>(pendingResumeTasks);
            pendingResumeTasks.clear();
        }
        for (Runnable task : tasks) {
            postToMainThread(task);
        }
    }

    // ---- user

    /**
     * The old user stops listening to the manager and its sections stop fetching.
     */
    final void detachUser(User oldUser) {
        // Requests for the old user are cancelled before its sections are closed.
        cancelRequests(oldUser);
        oldUser.closeAllSections();
    }

    public final void onUserChanged() {
        resetSections();
    }

    /**
     * Fetches the current user's enabled sections in one update session.
     */
    public final void refreshFeeds(boolean invalidate) {
        // One update session covers all enabled sections of the current user; with no user nothing
        // happens.
        if (currentUser != null) {
            FeedUpdateTask task = getCurrentContext().createSession(currentUser, invalidate, false);
            for (Section section : currentUser.sections) {
                if (section.state.enabled) {
                    task.addSection(section, null, null);
                }
            }
            task.start();
        }
    }

    // ---- usage context: what the user looks at, kept for the usage reports

    /** the item last opened in a detail view: its title, source key and source URL */
    public final FeedItem usageSource = new FeedItem();
    /** the page id of the screen last shown ("unnamed" when it has none) */
    public String currentPage;
    /** the id of the section whose view was created last */
    public String currentSectionId;

    /**
     * Links a Google service ("googleplus" or "youtube") with the token of a Google sign-in. The
     * callback hears SUCCEEDED with the server's reply, or FAILED with its message.
     */
    public final void loginWithGoogleToken(String service, String token, Observer<FlipboardManager, JobStatus, Object> callback) {
        // ServiceTokenObserver wraps the callback.
        loginWithToken(service, token, new ServiceTokenObserver(this, callback));
    }

    /**
     * Ends a login to a service: the accounts of the reply (the linked services and the read-later
     * services) replace the user's, and the callback hears SUCCEEDED. The origin names the screen
     * the login started from; it is not sent anywhere.
     */
    public final void finishServiceLogin(String service, ApiResponse response, String origin,
                                         Observer<FlipboardManager, JobStatus, Object> callback) {
        // The service and origin arguments are not read; the callback always hears SUCCEEDED with
        // the response.
        currentUser.updateAccounts(response.myServices, response.myReadLaterServices);
        callback.onChanged(this, JobStatus.SUCCEEDED, response);
    }

    /**
     * Shares a section: the callback gets the link to share, or with invite set the id to send in
     * an invitation to contribute, plus a permalink in the reply's meta.
     */
    public final void shareSection(String sectionId, String title, String imageUrl, String description,
                                   String message, boolean invite, Callback callback) {
        // All fields are set before start, so the request sends them together.
        ShareSectionRequest request = new ShareSectionRequest(this, currentUser);
        request.sectionId = sectionId;
        request.title = title;
        request.imageUrl = imageUrl;
        request.description = description;
        request.message = message;
        request.invite = invite;
        request.callback = callback;
        request.start();
    }

    /**
     * The gesture manager of the motion-gesture library, which only Kindle devices carry. The
     * build has no such library, so there is none on any device.
     */
    public static com.a.a.c createMotionSensor(Activity activity) {
        return null;
    }
}
