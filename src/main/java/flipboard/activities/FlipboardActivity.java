/*
 * Base activity for the app's screens. It keeps a process-wide set of live instances and a quit
 * broadcast receiver, and in its lifecycle callbacks it sends usage events, adds up active time
 * across pauses and restarts, and applies the orientation and fullscreen preferences. Each
 * outgoing intent is tagged with launched_by_flipboard_activity, so goBack on the started screen
 * calls onBackPressed instead of launching a top-level screen. Results from
 * startActivityWithCallback go to listeners stored by request code. Touches, d-pad keys and
 * volume-down presses are turned into swipe-back, page flips and bug reports, and subclasses hook
 * in through empty methods such as onAfterResume, showPromoteDialog, getPageId and
 * handleBackFromTouch.
 */
package flipboard.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.flip.ActionBarView;
import flipboard.gui.flip.GLFlipView;
import flipboard.gui.flip.ScreenshotCreator;
import flipboard.gui.personal.NotificationsFragment;
import flipboard.io.Analytics;
import flipboard.io.NetworkStatus;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.json.JsonWriter;
import flipboard.model.FeedItem;
import flipboard.service.CrashReportListener;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.StartPage;
import flipboard.service.audio.AudioPlayer;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.InflaterFactory;
import flipboard.util.LoadCallback;
import flipboard.util.Observer;
import flipboard.util.TouchEventState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.hockeyapp.android.b_2;

public abstract class FlipboardActivity extends FlipboardFragmentActivity {
    public static final FlipLog usageLog = FlipLog.getLogger("usage");
    public static final FlipLog activityLog = FlipLog.getLogger("activities");
    private static boolean leakCanaryEnabled = false;
    public static final FlipLog leakLog = null;
    /**
     * Holds every instance from onCreate until onDestroy. forEachInstance holds the set's lock
     * while it iterates, as a synchronized collection requires for iteration.
     */
    private static final Set<FlipboardActivity> activeActivities = Collections.synchronizedSet(new HashSet<FlipboardActivity>());
    static boolean debugFlag = false;
    /**
     * Static, so one value is shared by all activities. It is written on every pause and resume,
     * and onResume compares the gap since then with the config to detect a long inactive period.
     */
    static long lastActiveTime;
    /**
     * Static across all activities: while it is true, scheduleDelayedTask posts nothing.
     */
    static boolean delayedTaskPending;
    private final int flags = 0;
    /**
     * Passed to each new TouchEventState, and also checked before a detected swipe is turned into
     * a back action.
     */
    protected boolean interceptEnabled = true;
    public boolean paused;
    public final FlipboardManager manager;
    public final SharedPreferences prefs;
    public GLFlipView flipLayout;
    /**
     * True from the end of onResume until onPause. onBackPressed and the dialog show and dismiss
     * helpers do nothing while it is false.
     */
    public boolean resumed;
    public FeedItem currentSection;
    Observer<NetworkStatus, Boolean, Boolean> flipboardListener;
    /**
     * Milliseconds spent resumed. onPause adds to it, and it travels through saved state under
     * state_active_time.
     */
    protected long activeTime;
    protected boolean launchedByFlipboard;
    /**
     * Mirrors the window's fullscreen flag, so applyFullscreen changes the window only when the
     * preference and the current state differ.
     */
    protected boolean fullscreenApplied;
    long resumeTime;
    boolean finishing;
    long lastVolumeKeyTime;
    /**
     * Set when this activity launches another one and cleared in onResume. While it is set,
     * dispatchTouchEvent returns false without passing events to any view.
     */
    private boolean startedActivity;
    /**
     * Receivers registered by this instance, all unregistered in onDestroy.
     */
    private final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
    /**
     * Created on first use by startActivityWithCallback, keyed by request code.
     */
    private Map<Integer, IndexChangeListener> resultCallbacks;
    private FlipboardToast messageView;
    /**
     * Used from the UI thread only. The register and unregister methods log a UI thread check.
     */
    private List<ConditionCheck> backPressedListeners = new ArrayList<ConditionCheck>();
    /**
     * Text scale captured in onCreate. onResume compares it with the current value to detect a
     * font size change.
     */
    private float scaledDensity;
    /**
     * State of the current touch gesture: created on ACTION_DOWN and dropped on ACTION_UP unless
     * the gesture already triggered back.
     */
    private TouchEventState touchTracker;

    /**
     * Reads the manager and its preferences when constructed, so FlipboardManager.instance must
     * exist before any activity is created.
     */
    public FlipboardActivity() {
        manager = FlipboardManager.instance;
        prefs = FlipboardManager.instance.preferences;
    }

    public static void clearStaticState() {
    }

    /**
     * Builds the fragment only, with an OK button; the caller must show it.
     */
    public static OptionsDialogFragment buildDialog(int title, int message) {
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(title);
        dialog.setMessageRes(message);
        dialog.setPositiveTextRes(R.string.ok_button);
        return dialog;
    }

    /**
     * Runs the callback for each live instance of the given class, or a subclass of it. Callbacks
     * run under the set's lock, so other threads that add or remove activities wait until all
     * callbacks finish.
     */
    public static <T extends FlipboardActivity> void forEachInstance(
            Class<T> activityClass,
            LoadCallback<T> callback) {
        synchronized (activeActivities) {
            for (FlipboardActivity activity : activeActivities) {
                if (activityClass.isInstance(activity)) {
                    callback.accept(activityClass.cast(activity));
                }
            }
        }
    }

    /**
     * onBackPressed asks listeners in the order they were added and removes each one once it has
     * been asked, so a listener that wants later back presses must register again.
     */
    public final void registerOnBackPressedListener(ConditionCheck listener) {
        FlipboardManager.instance.logUIThreadCheck("FlipboardActivity:registerOnBackPressedListener");
        backPressedListeners.add(listener);
    }

    public final void unregisterOnBackPressedListener(ConditionCheck listener) {
        FlipboardManager.instance.logUIThreadCheck("FlipboardActivity:unregisterOnBackPressedItem");
        backPressedListeners.remove(listener);
    }

    /**
     * Skips instances whose finish() has begun. For example, with three live instances and one
     * finishing, this returns 2.
     */
    public static int countActiveActivities() {
        int count = 0;
        for (FlipboardActivity activity : activeActivities) {
            if (!activity.isFinishing()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 16 tablets. It runs before super.onCreate so the factory is set before any
        // view inflation that the superclass or subclasses perform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN && FlipboardApplication.instance.isTablet) {
            // The inflater may come back without a Factory2 on this platform version; restore the shared one.
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (layoutInflater.getFactory2() == null) {
                final FlipboardApplication app = FlipboardApplication.instance;
                // One factory is created per process and shared by all activities, and the usage
                // event is logged only when it is first created.
                if (app.inflaterFactory == null) {
                    app.inflaterFactory = new InflaterFactory();
                    UsageEvent.logEvent("unwanted.workaround_for_samsung_411_crash");
                }
                layoutInflater.setFactory2(app.inflaterFactory);
            }
        }

        super.onCreate(savedInstanceState);
        scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        // Set by this class's startActivity variants, so it is true only when another screen of
        // this class started this one.
        launchedByFlipboard = getIntent().getBooleanExtra("launched_by_flipboard_activity", false);

        activeActivities.add(this);

        // Listens for the flipboard.app.QUIT broadcast. The receiver is kept in receivers so
        // onDestroy can unregister it.
        FinishBroadcastReceiver receiver = new FinishBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("flipboard.app.QUIT");
        registerReceiver(receiver, filter);
        receivers.add(receiver);

        if (leakCanaryEnabled && leakLog.enabled) {
            com.b.a.a.a_2.a((Context) this).a(this);
        }

        // The tag check keeps a second copy from being added when the fragment manager has already
        // restored the dialog after recreation. Touching outside cannot dismiss it, and
        // DataUseDialogCallback receives the button result.
        if (manager.showDataUseDialog && fragmentManager.findFragmentByTag("data_use") == null) {
            OptionsDialogFragment f = new OptionsDialogFragment();
            f.show(fragmentManager, "data_use");
            f.setPositiveTextRes(R.string.ok_button);
            f.title = getString(R.string.dialog_data_use_title);
            f.layoutResId = R.layout.dialog_data_use_china;
            f.cancelableOutside = false;
            f.listener = new DataUseDialogCallback(this);
        }
    }

    @Override
    protected void onStart() {
        // restartActivity passes its saved state as intent extras marked extra_restarted. That
        // state is replayed here before super.onStart, and the marker is removed so a later
        // onStart does not add the saved active time a second time.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("extra_restarted")) {
                onRestoreInstanceState(extras);
                getIntent().removeExtra("extra_restarted");
            }
        }
        super.onStart();
        manager.onActivityStarted(this);
    }

    /**
     * Sends a settings usage event with the edition locale, language, favourites count and data
     * use mode. Its duration covers only the time taken to fill in these fields.
     */
    final void sendSettingsEvent() {
        final UsageEvent settings = new UsageEvent("settings");
        final long startTime = System.currentTimeMillis();
        final String edition = manager.activeEdition != null ? manager.activeEdition.locale : "";
        final String cgLang = manager.activeEdition != null ? manager.activeEdition.language : "";
        final int favoritesCount = manager.currentUser.sections.size();
        // Empty values are left out. With no active edition both values are "" and neither field
        // is set.
        if (edition != null && edition.length() > 0) {
            settings.set("cgEdition", edition);
        }
        // A count of zero is written to the usage log instead of the event.
        if (favoritesCount > 0) {
            settings.set("beginSessionFavoritesCount", favoritesCount);
        } else {
            usageLog.info("Favorites count: %s ", favoritesCount);
        }
        if (cgLang != null && cgLang.length() > 0) {
            settings.set("cgLang", cgLang);
        }
        settings.duration = System.currentTimeMillis() - startTime;
        String value = NetworkStatus.instance.dataUseMode;
        // Maps enabled to fullUse and ondemand to onDemand. Any other value, disabled included,
        // becomes wifiOnly.
        value = value.equals("enabled") ? "fullUse" : value.equals("ondemand") ? "onDemand" : "wifiOnly";
        settings.set("reduceDataUsage", value);
        settings.submit();
    }

    @Override
    protected void onResume() {
        // The manager is told before the superclass resumes.
        manager.onActivityResumed(this);
        super.onResume();

        FlipboardManager flipboardManager = manager;
        // The listener is created once on the shared manager and reused by every activity's
        // resume.
        if (flipboardManager.crashReportListener == null) {
            flipboardManager.crashReportListener = new CrashReportListener();
        }
        b_2.a(flipboardManager.appContext, "YOUR_HOCKEYAPP_APP_ID", flipboardManager.crashReportListener);

        //log lock screen time
        if (lastActiveTime != 0L
                && System.currentTimeMillis() - lastActiveTime > FlipboardManager.instance.getCurrentConfig().maxZoom) {
            // Reached when an earlier pause or resume was recorded and the gap since then is
            // larger than the config's maxZoom, in milliseconds. For example, with 600000 and a 15
            // minute gap, a settings event and a lock event with duration 900000 are sent and the
            // analytics session timeout runs. The first resume in a process has lastActiveTime 0
            // and skips this.
            sendSettingsEvent();
            UsageEvent unlock = new UsageEvent("lock");
            unlock.set("action", "inactive");
            unlock.duration = System.currentTimeMillis() - lastActiveTime;
            unlock.submit();
            Analytics.instance.onSessionTimeout();
        }
        // Reset after the check, so the next gap is measured from this resume.
        lastActiveTime = System.currentTimeMillis();

        // Added here and removed in onPause, so the observer hears network changes only while
        // resumed.
        if (flipboardListener != null) {
            NetworkStatus.instance.addObserver(flipboardListener);
        }
        if (flipLayout != null) {
            flipLayout.onActivityResume();
        }
        // Turns touch handling back on after a launched activity returns.
        startedActivity = false;

        resumed = true;

        manager.postDelayedToMain(300, new ShowContentRunnable(this));

        updateOrientation();
        resumeTime = System.currentTimeMillis();
        applyFullscreen();

        if (leakCanaryEnabled && leakLog.enabled) {
            com.b.a.a.a_2.a((Context) this).c(this);
        }

        // Subclass hook. It runs after orientation and fullscreen are applied and before the text
        // scale check and audio handling.
        onAfterResume();

        // if the text scale has changed, recreate the views
        final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The value from onCreate differs when the user changed the font size while away. The
        // refresh is posted 300 ms later instead of running inside onResume.
        if (scaledDensity != displayMetrics.scaledDensity) {
            final RefreshRunnable r = new RefreshRunnable(this);
            FlipboardManager.instance.postDelayedToMain(300, r);
        }
        //should this activity control audio player?
        if (AudioPlayer.instance != null) {
            // Refreshes an existing connection, or connects if there is none.
            final AudioPlayer audioPlayer = AudioPlayer.instance;
            if (audioPlayer.isConnected()) {
                audioPlayer.connection.refresh();
            } else {
                audioPlayer.connect(true);
            }
            // While audio plays, the volume keys control the music stream instead of the ringer.
            if (AudioPlayer.instance.isPlaying()) {
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
            }
        }
        // Only subclasses that return a page id produce an enter event.
        final String pageId = getPageId();
        if (pageId != null) {
            final UsageEvent pageEvent = new UsageEvent("event");
            pageEvent.set("type", "enter");
            pageEvent.set("id", pageId);
            pageEvent.submit();
        }
        final String currentPageId = getPageId();
        // Pages without an id are recorded as unnamed.
        final String sectionName = currentPageId == null ? "unnamed" : currentPageId;
        FlipboardManager.instance.currentPage = sectionName;
    }

    protected void onAfterResume() {
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        paused = true;
        onResumeComplete();
        // Set in onPostCreate only on a fresh creation, and cleared here so showPromoteDialog runs
        // at most once per instance.
        if (promotePending) {
            promotePending = false;
            showPromoteDialog();
        }
    }

    /**
     * Called once the activity and its fragments are resumed, so dialogs may be shown. Nothing
     * happens by default.
     */
    protected void onResumeComplete() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate and onStart, before the first onResume.
        super.onPostCreate(savedInstanceState);
        // On recreation the fragment manager restores any dialog shown before.
        promotePending = savedInstanceState == null;
    }

    /** The dialogs a first created screen opens with are still to show once it is resumed. */
    private boolean promotePending;

    /**
     * Shows the dialogs a screen opens with, once, when it is first created and resumed. Nothing
     * by default.
     */
    protected void showPromoteDialog() {
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void restartActivity() {
        // Saves the current state into the intent with the extra_restarted marker, finishes, and
        // starts a new instance of the same class. onStart of the new instance restores that
        // state. startActivity here is this class's override, so the intent is tagged, and an
        // intent that cannot be resolved shows a failure toast.
        Intent intent = new Intent(this, getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Bundle data = new Bundle();
        onSaveInstanceState(data);
        data.putBoolean("extra_restarted", true);
        intent.putExtras(data);

        finish();

        // Called both before and after startActivity, with zero animations, so no transition is
        // visible.
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A failure while saving the superclass state is logged as a usage event and swallowed, so
        // the active time below is still stored.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            UsageEvent.logEvent("unwanted.exception_in_onSaveInstanceState");
        }
        outState.putLong("state_active_time", activeTime);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Adds instead of replacing, so time from before a restart or recreation counts toward
        // this instance.
        activeTime += savedInstanceState.getLong("state_active_time", 0L);
    }

    protected final void scheduleShortTask() {
        // A fixed delay of 1500 ms.
        scheduleDelayedTask(1500);
    }

    /**
     * The flag is static, so only the first call from any activity posts a StartupChecksRunnable;
     * later calls do nothing while the flag is set.
     */
    protected final void scheduleDelayedTask(int delay) {
        if (!delayedTaskPending) {
            delayedTaskPending = true;
            StartupChecksRunnable r = new StartupChecksRunnable(this);
            FlipboardManager.instance.postDelayedToMain(delay, r);
        }
    }

    public final void maybeRunDeferred() {
        // Only in the China release, and only when the current config enables the hidden version
        // check; it is posted 100 ms later.
        if (FlipboardManager.isChinaRelease
                && FlipboardManager.instance.getCurrentConfig().hiddenVersionCheckEnabled) {
            HiddenVersionCheckRunnable r = new HiddenVersionCheckRunnable(this);
            FlipboardManager.instance.postDelayedToMain(100, r);
        }
    }

    /**
     * Returns true if a warning about the given event may be shown now, and records that it was shown. The same event
     * is warned about at most once a week, and any warning at most once a day.
     */
    final boolean checkAndMarkWarned(final String event) {
        boolean warned = false;
        long now = System.currentTimeMillis();
        final long oneDayMs = 24 * 60 * 60 * 1000;
        final long oneWeekMs = 7 * oneDayMs;

        // Keys are warned_ plus the event, and warned_last. A stored value of 0 or less counts as
        // never warned. For example, if the event was warned 3 days ago the result is false. If it
        // was never warned but another warning was shown 5 hours ago, the result is also false.
        // Only when both intervals have passed are both keys set to now and true returned.
        long lastEventTime = prefs.getLong("warned_" + event, 0);
        if (lastEventTime <= 0 || now >= lastEventTime + oneWeekMs) {
            long lastWarned = prefs.getLong("warned_last", 0);
            if (lastWarned <= 0 || now >= lastWarned + 1 * oneDayMs) {
                AndroidUtil.applyEditor(prefs.edit()
                        .putLong("warned_last", now).putLong("warned_" + event, now));
                warned = true;
            }
        }
        return warned;
    }

    protected void updateOrientation() {
        // Tablets, or users who chose always_allow_rotation, may rotate; all other devices are
        // held in portrait.
        if (FlipboardApplication.instance.isTablet || manager.preferences.getBoolean("always_allow_rotation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected final void applyFullscreen() {
        if (prefs.getBoolean("fullscreen", false)) {
            if (!fullscreenApplied) {
                fullscreenApplied = true;
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (fullscreenApplied) {
                fullscreenApplied = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onPause() {
        // Recorded first, so the inactivity gap checked in the next onResume starts at this pause.
        lastActiveTime = System.currentTimeMillis();
        if (flipLayout != null) {
            flipLayout.onActivityPause();
        }
        super.onPause();
        resumed = false;
        paused = false;

        // ActivityContentRunnable runs one second after the pause.
        manager.postDelayedToMain(1000, new ActivityContentRunnable(this));
        // For example, a resume at 10000 ms and a pause at 25000 ms add 15000 to activeTime.
        long duration = System.currentTimeMillis() - resumeTime;
        activeTime += duration;

        if (flipboardListener != null) {
            NetworkStatus.instance.removeObserver(flipboardListener);
        }
    }

    @Override
    protected void onStop() {
        // The manager is told first. A failure in the superclass stop is logged and the stop is
        // tried once more; a second failure is only logged.
        manager.onActivityStopped(this);
        try {
            super.onStop();
        } catch (Exception e) {
            activityLog.error(e);
            try {
                super.onStop();
            } catch (Exception e2) {
                FlipLog.MAIN.error(e2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first, so forEachInstance and countActiveActivities stop seeing this instance
        // even if the rest of the teardown fails.
        activeActivities.remove(this);

        // The flip view is destroyed and dropped before the superclass teardown.
        if (flipLayout != null) {
            flipLayout.destroy();
            flipLayout = null;
        }
        try {
            super.onDestroy();
        } catch (Exception e) {
            activityLog.error(e);
            try {
                super.onDestroy();
            } catch (Exception e2) {
                FlipLog.MAIN.error(e2);
            }
        }

        // Unregisters each receiver this instance added, and then clears the list.
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();

        if (leakCanaryEnabled && leakLog.enabled) {
            com.b.a.a.a_2.a((Context) this).b(this);
        }
    }

    @Override
    public void finish() {
        // Records that finish() was called, before the superclass call.
        finishing = true;

        FlipboardManager.instance.logUIThreadCheck("finish");
        super.finish();
    }

    protected void onCleanup() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, the window content is replaced by a single blank View.
        setContentView(new View(this));
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while not resumed.
        if (resumed) {
            FLActionBar actionBar = getFLActionBar();
            // An open overflow menu takes the back press and only closes. The soft keyboard is
            // hidden before the listeners are asked.
            if (actionBar == null || !actionBar.hideOverflowMenuIfShown()) {
                AndroidUtil.hideSoftKeyboard(this);
                // each listener is asked once and removed, until one consumes the event
                Iterator<ConditionCheck> iterator = backPressedListeners.iterator();
                boolean consumed = false;
                while (iterator.hasNext() && !consumed) {
                    consumed = iterator.next().isComplete();
                    iterator.remove();
                }
                // For example, with listeners A returning false, B returning true and C: A and B
                // are removed, C stays, and the default back and onAfterBackPressed do not run.
                if (!consumed) {
                    super.onBackPressed();
                    onAfterBackPressed();
                }
            }
        }
    }

    protected void onAfterBackPressed() {

    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        // The menu key toggles the overflow of the custom action bar. Returning false keeps the
        // system options menu from showing.
        FLActionBar actionBar = getFLActionBar();
        if (actionBar != null) {
            actionBar.toggleOverflowMenu();
        }
        return false;
    }

    public FLActionBar getFLActionBar() {
        // Null when the current layout has no view with the id action_bar.
        return (FLActionBar) findViewById(R.id.action_bar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        // The search key opens the content drawer instead of the system search.
        ContentDrawerActivity.openContentDrawer(this);
        return true;
    }

    @Override
    public void startActivity(Intent intent) {
        // An intent that cannot be resolved shows a failure toast instead of being started. Only
        // this one-argument variant checks that and sets startedActivity.
        if (AndroidUtil.canResolveIntent(this, intent)) {
            startedActivity = true;
            // A caller that set the extra keeps its value.
            if (!intent.hasExtra("launched_by_flipboard_activity")) {
                // if no value already set to "true" by caller
                intent.putExtra("launched_by_flipboard_activity", true);
            }
            super.startActivity(intent);
        } else {
            FlipboardToast.showFailure(this, getString(R.string.activity_to_resolve_intent_not_found));

        }
    }

    @Override
    @TargetApi(16)
    public void startActivity(Intent intent, Bundle options) {
        // Tags the intent like the other variants, but neither checks that it can be resolved nor
        // sets startedActivity.
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            // if no value already set to "true" by caller
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivity(intent, options);
    }

    /**
     * This is the default implementation. Subclass can override it.
     *
     * @see android.support.v4.app.FragmentActivity#startActivityForResult(android.content.Intent, int)
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityWithCallback(intent, requestCode, null);
    }

    /**
     * Checks that the intent can be resolved, tags it, and stores the listener under requestCode
     * for onActivityResult. A later call with the same code replaces the earlier listener.
     */
    public final void startActivityWithCallback(Intent intent, int requestCode, IndexChangeListener listener) {
        if (!AndroidUtil.canResolveIntent(this, intent)) {
            FlipboardToast.showFailure(this, getString(R.string.activity_to_resolve_intent_not_found));
            return;
        }
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            // if no value already set to "true" by caller
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        if (listener != null) {
            // The map is created once under a lock, with a second null check so two threads cannot
            // each create one.
            if (resultCallbacks == null) {
                synchronized (this) {
                    if (resultCallbacks == null) {
                        resultCallbacks = Collections.synchronizedMap(new HashMap<Integer, IndexChangeListener>());
                    }
                }
            }
            resultCallbacks.put(requestCode, listener);
        }
        startedActivity = true;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (!intent.hasExtra("launched_by_flipboard_activity")) {
            // if no value already set to "true" by caller
            intent.putExtra("launched_by_flipboard_activity", true);
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This activity sets the same result and finishes. If its caller is also one of these
        // activities, it receives 57 and does the same, so the chain of screens closes one by one.
        if (resultCode == 57) {
            // request for all activities to finish
            setResult(resultCode);
            finish();
        } else if (resultCallbacks != null) {
            // Removed before it is called, so each listener fires at most once.
            IndexChangeListener listener = resultCallbacks.remove(requestCode);
            if (listener != null) {
                listener.onIndexChanged(requestCode, resultCode);
            }
        }
    }

    public ActionBarView getCurrentPage() {
        return null;
    }

    public Section getFeedData() {
        return null;
    }

    /**
     * Told once the overflow menu of the action bar is on screen. Nothing happens by default.
     */
    public void onOverflowOpened(FLActionBar actionBar) {
    }

    /**
     * On a mobile network, tells the user when the settings hold back mobile data use (on demand
     * or off), since content then loads only partly or not at all.
     */
    public final void showMobileDataWarning() {
        // Builds a message of the form label: value for ondemand or disabled; any other setting
        // shows nothing.
        String setting = NetworkUtil.instance.mobileDataSetting;
        if ("ondemand".equals(setting)) {
            FlipboardToast.showMessage(this, getString(R.string.settings_mobile_data) + ": " + getString(R.string.settings_mobile_data_ondemand));
        } else if ("disabled".equals(setting)) {
            FlipboardToast.showMessage(this, getString(R.string.settings_mobile_data) + ": " + getString(R.string.settings_mobile_data_disabled));
        }
    }

    public List<FeedItem> getShareSections() {
        return null;
    }

    protected String getPartnerId() {
        return null;
    }

    protected String getAmlUrl() {
        return null;
    }

    protected String getFeedId() {
        return null;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Each call registers MediaButtonReceiver with the audio manager, whichever dialog is
        // asked for.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.registerMediaButtonEventReceiver(new ComponentName(getPackageName(), MediaButtonReceiver.class.getName()));

        Dialog dialog = null;
        // Id 0 is the debug menu, built only while manager.isLoggingOut is set. Otherwise, and for
        // unknown ids, null is returned.
        if (id == 0) {
            if (manager.isLoggingOut) {
                final CharSequence[] items = {"Dump memory to sd",
                        "Dump Views",
                        "Dump Bitmaps",
                        "Garbage Collect",
                        "Dump Downloads",
                        "Dump Network",
                        "Purge Bitmaps",
                        "Purge Downloads",
                        "Test Search",
                        "Dump Sections",
                        "Dump Usage",
                        "Purge Usage",
                        "Upload Usage",
                        "Dump gl",
                        "Fake New TOC Items",
                        "Clear Watched Files",
                        "Dump SharedPrefs",
                        "Sync Down User State",
                        "Delete All Section Items",
                        "Debugger Breakpoint",
                        "Refresh One Section",
                };
                AlertDialog.Builder builder = new AlertDialogBuilder(this);
                builder.setTitle("Select debug option");
                // The listener gets the same array, so it shares these labels and their order.
                builder.setItems(items, new DebugMenuClickListener(this, items));
                dialog = builder.create();
            }
        } else if (id == R.id.dialog_limited_access) {
            // The title is read from args as a resource id, so args must not be null for this
            // dialog id.
            int title = args.getInt(Intent.EXTRA_TITLE);
            dialog = new AlertDialogBuilder(this)
                    .setTitle(title)
                    .setMessage(R.string.nyt_limited_access_alert_message)
                    .setPositiveButton(R.string.ok_button, null)
                    .create();
        }

        return dialog;
    }

    @TargetApi(14)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so pointer down and up actions do not match DOWN
        // or UP here.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // Each new gesture gets fresh state, replacing any tracker left from an earlier
            // gesture.
            touchTracker = new TouchEventState(event, FlipboardApplication.instance.isPhone(), interceptEnabled);
        } else if (action == MotionEvent.ACTION_MOVE && touchTracker != null) {
            // The latest pointer count is kept for the three-finger check on release.
            touchTracker.pointerCount = event.getPointerCount();
        }

        // consume the release of a three-finger touch when the activity handles that gesture
        if (action == MotionEvent.ACTION_UP && manager.isLoggingOut && touchTracker != null
                && touchTracker.pointerCount >= 3 && isGestureLocked()) {
            // Requires the isLoggingOut flag, at least three pointers on the last move, and a
            // subclass whose isGestureLocked returns true.
            return true;
        }

        // Ignore events if we started an activity
        if (startedActivity) {
            // While another activity is being launched, events go to no view at all.
            return false;
        }

        // Only track finger touches, or events without extra buttons pressed
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER || event.getButtonState() <= 1) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if (touchTracker != null) {
                        if (touchTracker.pressed) {
                            // After a swipe has triggered back, the remaining moves are consumed.
                            return true;
                        }
                        // detect a fast horizontal swipe that should act as back
                        boolean cancel = false;
                        if (!touchTracker.abandoned) {
                            float previousX = touchTracker.lastX;
                            float previousY = touchTracker.lastY;
                            // Once more than one pointer has been seen, multiTouch stays true for
                            // the gesture.
                            touchTracker.multiTouch = event.getPointerCount() > 1 | touchTracker.multiTouch;
                            float rawX = event.getRawX();
                            touchTracker.lastX = rawX;
                            touchTracker.lastY = event.getRawY();
                            // Deltas add up from raw screen coordinates. In right-to-left layouts
                            // the sign of the horizontal delta is flipped, so the swipe that
                            // counts as back goes toward the start edge in either direction.
                            touchTracker.deltaY = touchTracker.lastY - previousY + touchTracker.deltaY;
                            if (AndroidUtil.isRtl()) {
                                touchTracker.deltaX = previousX - rawX + touchTracker.deltaX;
                            } else {
                                touchTracker.deltaX = rawX - previousX + touchTracker.deltaX;
                            }
                            if (touchTracker.trackingEnabled && event.getPointerCount() <= 1) {
                                // Vertical drift beyond the threshold abandons the gesture, and
                                // later moves are no longer measured.
                                if (Math.abs(touchTracker.deltaY) >= TouchEventState.verticalThreshold) {
                                    touchTracker.abandoned = true;
                                } else {
                                    long elapsed = event.getEventTime() - touchTracker.downTime;
                                    // Speed is checked only after the horizontal delta reaches the
                                    // threshold.
                                    if (!(touchTracker.deltaX < TouchEventState.horizontalThreshold)) {
                                        // Pixels per second: velocityScale times deltaX, rounded
                                        // to an int, divided by elapsed ms, times 1000. For
                                        // example, 200 over 150 ms gives about 1333, which reaches
                                        // 850 and triggers back when flings are enabled. 200 over
                                        // 500 ms gives 400, and since 500 ms have passed the
                                        // gesture is abandoned.
                                        int velocity = (int) (Math.abs((float) (int) (TouchEventState.velocityScale
                                                * touchTracker.deltaX + 0.5) / elapsed) * 1000.0F);
                                        if (touchTracker.flingEnabled && velocity >= 850) {
                                            touchTracker.pressed = true;
                                            cancel = true;
                                        } else if (elapsed >= 500L) {
                                            touchTracker.abandoned = true;
                                        }
                                    }
                                }
                            }
                        }
                        // When the activity handles back, a cancel copy of this event is sent to
                        // the views so they drop the touch in progress. Otherwise pressed is reset
                        // and the gesture continues.
                        if (cancel && interceptEnabled) {
                            if (handleBackFromTouch()) {
                                // back button handled by activity
                                // force cancel touch event here
                                MotionEvent cancelEvent = MotionEvent.obtain(event);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                super.dispatchTouchEvent(cancelEvent);
                                return true;
                            } else {
                                // reset the flag, we are not cancelling yet.
                                touchTracker.pressed = false;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The release of a gesture that triggered back is consumed. Any other release
                    // drops the tracker.
                    if (touchTracker != null && touchTracker.pressed) {
                        return true;
                    } else {
                        touchTracker = null;
                    }
                    break;
            }
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Activities which support it can handle back button event from touch event here.
     */
    public boolean handleBackFromTouch() {
        // Default: behaves like the back key and reports it as handled. A subclass that returns
        // false lets the touch go on to the views.
        this.onBackPressed();
        return true;
    }

    /**
     * Handles turning pages of flipping activities with the d-pad.
     *
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // if this activity supports flipping:
        if (event.getAction() == KeyEvent.ACTION_UP && flipLayout != null) {
            // reversed switches the flip axis from left/right to up/down. Only key-up events on
            // activities with a flip view are handled.
            boolean reversed = flipLayout.reversed;
            long now = System.currentTimeMillis();
            long elapsed = now - flipLayout.getLastFlipTime();
            // ignore repeated call if within short period of last flip
            boolean ignoreRepeat = event.getRepeatCount() > 0 && elapsed < 800;
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !reversed)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && reversed)) {
                if (!ignoreRepeat) {
                    flipLayout.flipForward();
                }
                return true;
            } else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !reversed)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_UP && reversed)) {
                if (!ignoreRepeat) {
                    flipLayout.flipBackward();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // a quick double press of volume down opens the bug report
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() == 0) {
            long now = System.currentTimeMillis();
            long deltaTime = now - lastVolumeKeyTime;
            // For example, presses at 1000 and 1200 ms are 200 ms apart and open the bug report.
            // That press is consumed, and lastVolumeKeyTime is not updated on that path.
            if (deltaTime < 300 && FlipboardManager.instance.volumeBugReportEnabled) {
                reportBug(getFeedData(), getShareSections());
                return true;
            }
            lastVolumeKeyTime = now;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void reportBug(final Section feed, final List<FeedItem> items) {
        // A null list sends no item data. A single item is sent as pretty JSON with its source
        // URL. Any other size, including an empty list, is sent as a JSON array without a source
        // URL.
        if (items == null) {
            reportBug(feed, null, null);
        } else if (items.size() == 1) {
            reportBug(feed, items.get(0));
        } else {
            reportBug(feed, JsonWriter.toJson((Object) items), null);
        }
    }

    public void reportBug(Section section, final FeedItem item) {
        String itemData = null;
        String sourceURL = null;
        // A null item sends only the section.
        if (item != null) {
            itemData = FlipUtil.toPrettyJson(item);
            sourceURL = item.sourceUrl;
        }
        reportBug(section, itemData, sourceURL);
    }

    protected void reportBug(Section section, final String itemData, final String sourceUrl) {
        try {
            // File name
            File cacheFolder = getCacheDir();
            // The screenshot always goes to the same file in the cache folder, which is deleted
            // and created again on each report.
            StringBuilder imgFileName = new StringBuilder(cacheFolder.getAbsolutePath());
            if (imgFileName.charAt(imgFileName.length() - 1) != '/') {
                imgFileName.append("/");
            }
            imgFileName.append("report_bug_image.jpg");
            File imgFile = new File(imgFileName.toString());
            // Delete and recreate the file
            imgFile.delete();
            imgFile.createNewFile();

            // Sized to the display the first time a screenshot is needed.
            if (ScreenshotCreator.instance == null)
                ScreenshotCreator.initialize(AndroidUtil.getDisplayWidth(), AndroidUtil.getDisplayHeight());
            ActionBarView bitmap = ScreenshotCreator.instance.captureView(findViewById(android.R.id.content));
            if (bitmap != null) {
                // The bitmap is written to the file and then handed back to the creator.
                ScreenshotCreator.saveBitmap(bitmap.bitmap, imgFile);
                ScreenshotCreator.instance.releaseBitmap(bitmap);
            }

            Intent intent = new Intent(this, ReportIssueActivity.class);

            // The screenshot extra is added only when the capture succeeded.
            if (bitmap != null)
                intent.putExtra(ReportIssueActivity.screenshotExtraKey, imgFile);

            String partnerId = getPartnerId();
            if (partnerId != null) {
                intent.putExtra("flipmag_partner_id", partnerId);
            }

            String feedId = getFeedId();
            if (feedId != null) {
                intent.putExtra("feed_id", feedId);
            }

            String amlUrl = getAmlUrl();
            if (amlUrl != null) {
                intent.putExtra("aml_url", amlUrl);
            }

            if (section != null) {
                intent.putExtra("feed_data", section.toString());
            }
            if (itemData != null) {
                intent.putExtra("item_data", itemData);
            }
            if (sourceUrl != null) {
                intent.putExtra("source_url", sourceUrl);
            }
            // Goes through this class's startActivity, so the intent is tagged and checked before
            // launch.
            startActivity(intent);
        } catch (IOException e) {
            // If the file cannot be created, the error is logged and no report screen opens.
            activityLog.error(e);
        }
    }

    public final FlipboardToast getMessageView() {
        // Must be called on the main thread. A single toast is kept per activity and reset to
        // hidden, with no icon and no text, before each reuse.
        assert (manager.isOnMainThread());
        if (messageView != null) {
            messageView.container.setVisibility(View.GONE);
            messageView.setIcon(0);
            messageView.setText(0);
        } else {
            messageView = new FlipboardToast(this);
        }
        return messageView;
    }

    /**
     * Safely show an alert after resume. See {@link #resumed}.
     *
     * @return alert or null if alert was not shown.
     */
    public final AlertDialog showDialogSafely(AlertDialog.Builder builder) {
        // Returns null when the activity is not resumed or when creating or showing the dialog
        // throws; the error is logged.
        if (resumed) {
            try {
                AlertDialog dialog = builder.create();
                dialog.show();
                return dialog;
            } catch (Exception e) {
                FlipLog.MAIN.error(e);
            }
        }
        return null;
    }

    /**
     * Safely show a dialog after resume. See {@link #resumed}.
     */
    public final void showDialogSafely(Dialog dialog) {
        if (resumed) {
            try {
                dialog.show();
            } catch (Exception e) {
                FlipLog.MAIN.error(e);
            }
        }
    }

    /**
     * Safely dismiss a dialog after resume. See {@link #resumed}.
     */
    public final void dismissDialogSafely(DialogInterface dialogInterface) {
        // Skipped when not resumed, so a dismiss after onPause leaves the dialog open.
        if (resumed) {
            try {
                dialogInterface.dismiss();
            } catch (Exception e) {
                FlipLog.MAIN.error(e);
            }
        }
    }

    protected void handleNetworkReconnect() {
        // Default logs the class name as an error; subclasses that respond to reconnects override
        // it.
        FlipLog.MAIN.error("onNetworkReconnect is not handled by %s", getClass());
    }

    /**
     * Start a new activity and call {@link #finish()}
     *
     * @param cls
     */
    protected final void launchClassAndFinish(final Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the class in the task and
        // closes the screens above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchAndFinish(intent);
    }

    protected final void launchAndFinish(final Intent intent) {
        startActivity(intent);
        // The custom exit animation is set right after the launch and before finishing.
        overridePendingTransition(R.anim.stack_pop, R.anim.slide_out_to_end);
        finish();
    }

    /**
     * Process a selection.
     *
     * @param featureId The panel that the menu is in.
     * @param item      The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to proceed, true to consume it here.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        boolean handled;
        // The home item goes through onUpPressed and skips the superclass.
        if (featureId == android.R.id.home) {
            handled = onUpPressed();
        } else {
            if (item instanceof ActionMenuItem) {
                // If the item has it's own menu item click listener, then use that
                ActionMenuItem actionMenuItem = (ActionMenuItem) item;
                // An item's own click listener that returns true ends handling here. Otherwise the
                // id checks below run.
                if (actionMenuItem.clickListener != null && actionMenuItem.clickListener.onMenuItemClick(actionMenuItem)) {
                    return true;
                }
            }
            if (item.getItemId() == R.id.debug_menu) {
                // Shows dialog 0, which onCreateDialog builds only while isLoggingOut is set.
                showDialog(0);
            } else if (item.getItemId() == R.id.debug_report_bug) {
                reportBug(getFeedData(), getShareSections());
            } else if (item.getItemId() == R.id.debug_settings) {
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            } else if (item.getItemId() == 457891) {
                // Opens search from the content drawer.
                ContentDrawerActivity.openSearch(this);
            } else if (item.getItemId() == R.id.menu_item_notifications) {
                NotificationsFragment.openNotifications(this);
            }
            // The superclass still runs after any id handled above, and its result is returned.
            handled = super.onMenuItemSelected(featureId, item);
        }
        return handled;
    }

    /**
     * The up (home) button of the action bar: goes back by default. Returns whether it was
     * handled.
     */
    public boolean onUpPressed() {
        // Default returns true after goBack.
        goBack();
        return true;
    }

    public void goBack() {
        // A screen that another of these activities started simply goes back. Otherwise a
        // top-level screen is launched before finishing: the cover stories section when the start
        // page is Feed_First, with source set to back, and the TOC screen for any other start
        // page.
        if (!launchedByFlipboard) {
            if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
                // if we weren't launched directly, this is a top-level activity.
                Bundle extras = new Bundle();
                extras.putString("source", "back");
                Intent intent = FlipboardManager.instance.currentUser.coverStoriesSection.createIntent(this, extras);
                launchAndFinish(intent);
            } else {
                launchClassAndFinish(TOCActivity.class);
            }
        } else {
            onBackPressed();
        }
    }

    public boolean isGestureLocked() {
        // Default false, so the three-finger release check in dispatchTouchEvent never consumes
        // the event.
        return false;
    }

    /**
     * @return a descriptor of the current page, or null.
     */
    public String getPageId() {
        // A non-null id makes onResume send a page enter event and is stored as the manager's
        // current page.
        return null;
    }
}
