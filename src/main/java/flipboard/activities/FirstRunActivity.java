/*
 * Runs the first-launch screens. It loads the starting category list and preselects some of it.
 * The user toggles tiles until a minimum is reached, then either the new account's sections are
 * built or a user without an account goes to account creation first, depending on the forced-flow
 * experiment group. The selection, loaded config and build task survive rotation through the
 * retained non-configuration object, while the page index goes through the saved-instance bundle.
 * Usage events are sent from onResume and onPause until categorySelectorDone is set, and a
 * reminder alarm scheduled on destroy is cancelled again on resume.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.experiments.bucket.ForcedGroup;
import flipboard.experiments.bucket.ForcedSelector;
import flipboard.experiments.bucket.GroupRange;
import flipboard.experiments.bucket.RangeSelector;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FlipboardToast;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.firstrun.FirstRunPage;
import flipboard.gui.firstrun.FirstRunView;
import flipboard.gui.firstrun.SelectCategoriesGrid;
import flipboard.io.AnalyticsService;
import flipboard.io.NetworkUtil;
import flipboard.model.AppVersionInfo;
import flipboard.model.CachedItem;
import flipboard.model.EventAction;
import flipboard.model.NavigationSource;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Notifications;
import flipboard.util.TocBuildTask;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class FirstRunActivity extends FlipboardActivity {
    /**
     * Count of hidden taps in the current seven-second window; it is reset to 0 by the unlock or
     * by a tap after the window has passed.
     */
    private int tapCount = 0;
    /**
     * Set by the hidden tap sequence; it lets one build skip the forced account step and is
     * cleared by doneSelecting once that build starts.
     */
    private boolean buildModeUnlocked;
    /**
     * Time of the first tap of the window; later taps are measured against it, not against each
     * other.
     */
    private long lastTapTime = 0;
    private FirstRunView firstRunView;
    /**
     * Keeps onDestroy from scheduling the reminder twice; it is reset on every resume.
     */
    private boolean stayAwakeStarted;
    /**
     * Whether sign-in was opened since the last resume; it is reported as the success flag of the
     * exit event.
     */
    private boolean signInRequested;
    /**
     * Chosen categories, handed to the view in onCreate and carried across configuration changes.
     */
    Set<CachedItem> selectedCategories;
    AppVersionInfo firstRunConfig;
    /**
     * Static, so a minimum raised to 4 by the experiment group is shared by later instances in the
     * same process.
     */
    private static int minSelectedCategories = 1;
    /**
     * Once true, onResume and onPause stop sending selector enter and exit events; it is cleared
     * when account creation returns without a signed-in user.
     */
    boolean categorySelectorDone;
    /**
     * Current build, kept across rotation and set to null by cleanupBuild.
     */
    TocBuildTask buildTask;
    boolean forcedFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only marks the activity and execution goes on, so the isFinishing check below
        // is what ends onCreate early.
        if (!LaunchActivity.isFirstLaunch()) {
            finish();
        }

        if (isFinishing()) {
            return;
        }

        interceptEnabled = false;

        if (RangeSelector.select() == GroupRange.HIGHER_MINIMUM_SELECTED) {
            minSelectedCategories = 4;
        }

        // After a configuration change the previous instance's state comes back here, so the
        // selection and any build under way are kept instead of being reloaded and reselected.
        FirstRunTaskParams retainedState = (FirstRunTaskParams) getLastCustomNonConfigurationInstance();
        if (retainedState != null) {
            selectedCategories = retainedState.bundles;
            firstRunConfig = retainedState.config;
            buildTask = retainedState.task;
        } else {
            try {
                // Without this config there are no categories to show, so an IOException ends the
                // activity.
                firstRunConfig = FlipboardManager.instance.loadFirstLaunchSections();
            } catch (IOException e) {
                FlipLog.MAIN.error("Exception loading first launch config, can't create a new flipboard now");
                finish();
                return;
            }
            selectedCategories = new HashSet<>();
            if (RangeSelector.select() == GroupRange.MORE_PRESELECTED_CATEGORIES) {
                // Fixed positions preselected for this group; positions past the end are skipped,
                // so with 10 categories only 0, 1, 2, 4, 6 and 8 are chosen.
                int[] indexes = new int[]{0, 1, 2, 4, 6, 8, 10, 12, 15};
                for (int i = 0; i < indexes.length; i++) {
                    if (indexes[i] < firstRunConfig.categories.size()) {
                        selectedCategories.add(firstRunConfig.categories.get(indexes[i]));
                    }
                }
            } else {
                for (CachedItem category : firstRunConfig.categories) {
                    if (category.preselected) {
                        selectedCategories.add(category);
                    }
                }
            }
            // The forced group closes every open section of the current user; otherwise a user who
            // is not logged in gets a fresh session. Both happen only on a fresh start, not after
            // rotation.
            ForcedGroup test = ForcedSelector.select();
            if (test == ForcedGroup.FORCED) {
                FlipboardManager.instance.currentUser.closeAllSections();
            } else if (!FlipboardManager.instance.currentUser.isLoggedIn()) {
                FlipboardManager.instance.resetUserSession();
            }
        }

        firstRunView = new FirstRunView(this);
        firstRunView.setup(firstRunConfig, selectedCategories);

        Intent intent = getIntent();
        // The start page from the intent is applied first, and a saved position, when present,
        // overrides it.
        firstRunView.setCurrentViewIndex(intent.getIntExtra("extra_first_run_start_page", 0));
        if (savedInstanceState != null) {
            int oldPosition = savedInstanceState.getInt("flip_position");
            firstRunView.setCurrentViewIndex(oldPosition);
        }

        setContentView(firstRunView);

        // Example: with a minimum of 4 and 3 preselected categories, Continue starts disabled.
        firstRunView.setContinueEnabled(selectedCategories.size() >= minSelectedCategories);

        AnalyticsService.trackIntent(getIntent());

        // Only on a fresh creation, so the dialog does not reappear after a rotation.
        if (savedInstanceState == null && getIntent().getBooleanExtra("extra_show_invite_dialog", false)) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitle(R.string.first_launch_required_message);
            dialog.setTitleRes(R.string.first_launch_required_title);
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.show(fragmentManager, "account_required");
        }
        if (intent.getBooleanExtra("extra_submit_reminder_notification_usage", false)) {
            FlipboardManager.instance.navigationSource = NavigationSource.reminder_notification;
            // The flag extra is removed after posting, so a later read of the same intent object
            // does not post the step again.
            FlipboardManager.instance.postWithDelay("FirstRunActivity:onCreate:EXTRA_SUBMIT_REMINDER_NOTIFICATION_USAGE", new FirstRunStepRunnable(this));
            intent.removeExtra("extra_submit_reminder_notification_usage");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set true on each resume; onSignInClicked sets it false before opening sign-in.
        AndroidUtil.applyEditor(FlipboardManager.instance.preferences.edit().putBoolean("feed_first_guide_new_user_key", true));

        int position = firstRunView.currentIndex;
        boolean showingSmartlinkMessage = false;
        // The smartlink message is shown once, because its preference is removed as the dialog
        // opens; while the dialog is up, scheduleShortTask is not called here.
        if (FlipboardManager.instance.preferences.getBoolean("show_firstlaunch_smartlink_message", false)) {
            showingSmartlinkMessage = true;
            AndroidUtil.applyEditor(FlipboardManager.instance.preferences.edit()
                    .remove("show_firstlaunch_smartlink_message"));
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitleRes(R.string.first_launch_get_started_button);
            dialog.setTitle(R.string.first_launch_after_smartlink_message);
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.cancelableOutside = false;
            dialog.listener = new DialogDismissListener(this);
            dialog.show(fragmentManager, "smartlink_message");
        }

        if (!showingSmartlinkMessage) {
            scheduleShortTask();
        }

        // Cancel any pending first launch reminder alarm
        Intent wakeupIntent = new Intent(FlipboardApplication.instance, AlarmReceiver.class);
        // AlarmManager.cancel only matches a PendingIntent with the same request code and an equal
        // intent, so both must match those used when the reminder was scheduled.
        PendingIntent operation = PendingIntent.getBroadcast(FlipboardApplication.instance, 270101, wakeupIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) FlipboardApplication.instance.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(operation);

        // Resetting these lets the next onDestroy schedule a reminder again, and makes the next
        // exit event report no sign-in unless sign-in is opened.
        stayAwakeStarted = false;
        signInRequested = false;
        Notifications.cancelFirstLaunchReminder(this);

        if (!categorySelectorDone) {
            UsageEvent usageEvent = new UsageEvent(EventAction.enter, UsageTarget.firstlaunch);
            usageEvent.setValue(UsageField.type, firstRunView.getCurrentPageType());
            usageEvent.upload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Success is 1 only when sign-in was opened since the last resume.
        if (!categorySelectorDone) {
            UsageEvent usageEvent = new UsageEvent(EventAction.exit, UsageTarget.firstlaunch);
            FirstRunPage type = firstRunView.getCurrentPageType();
            usageEvent.setValue(UsageField.type, type);
            if (!signInRequested) {
                usageEvent.setValue(UsageField.success, 0);
            } else {
                usageEvent.setValue(UsageField.success, 1);
            }
            usageEvent.upload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only while first launch is still pending, on API 16 or higher, and at most once per
        // resume.
        if (!stayAwakeStarted && LaunchActivity.isFirstLaunch() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            stayAwakeStarted = true;
            runWithWakeLock(this, new ScheduleAlarmRunnable(this));
        }
    }

    /**
     * Holds a partial wake lock so the CPU stays awake until the posted WakeLockRunnable runs,
     * which receives the lock together with the work; used both on destroy and by the alarm
     * receiver.
     */
    static void runWithWakeLock(Context context, Runnable onWakeLock) {
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FLIPBOARD");
        wakeLock.acquire();
        WakeLockRunnable wrapper = new WakeLockRunnable(onWakeLock, wakeLock);
        FlipboardManager.instance.postWithDelay("FirstRunActivity:stayAwakeAndRun", wrapper);
    }

    static void doNothing() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("flip_position", firstRunView.getCurrentViewIndex());
    }

    @Override
    public final String getPageId() {
        return "first_launch";
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Returned by getLastCustomNonConfigurationInstance in the next instance's onCreate.
        return new FirstRunTaskParams(this, selectedCategories, firstRunConfig, buildTask);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true reports the search request as handled, so no search UI opens during first
        // launch.
        return true;
    }

    @Override
    protected final void onCleanup() {
        super.onCleanup();
        firstRunView.destroy();
    }

    public void onGetStartedClicked(View row) {
        FlipboardManager.instance.pendingRedirect = null;
        firstRunView.onGetStarted();
    }

    public void onFirstLaunchClick(View row) {
        // Repeated taps within seven seconds unlock building without the forced account step
        if (FlipboardManager.instance.isLoggingOut) {
            // Only while isLoggingOut is true. The first tap records the time and sets the count
            // to 1, and taps two and three within 7000 ms of it raise the count to 3. The fourth
            // tap in that window unlocks and resets the count. A tap after the window with a
            // nonzero count only resets it, so the tap after that starts a new window.
            if (lastTapTime > System.currentTimeMillis() - 7000) {
                if (tapCount == 3) {
                    FlipboardToast.showSuccess(this, "Build Flipboard Enabled");
                    buildModeUnlocked = true;
                } else {
                    tapCount++;
                    return;
                }
            } else {
                if (tapCount == 0) {
                    lastTapTime = System.currentTimeMillis();
                    tapCount++;
                    return;
                }
            }
            tapCount = 0;
        }
    }

    public void onSignInClicked(View view) {
        AndroidUtil.applyEditor(FlipboardManager.instance.preferences.edit().putBoolean("feed_first_guide_new_user_key", false));
        // Reported by onPause as a successful exit.
        signInRequested = true;
        FlipboardManager.instance.pendingRedirect = null;
        startActivityForResult(new Intent(this, LoginActivity.class).putExtra("in_first_launch", true), 1);
    }

    public void doneSelecting(View view) {
        // Without a valid device date the build is not started; the user only sees a dialog.
        if (!FlipboardApplication.instance.isDateSet()) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.setTitle(R.string.date_not_set);
            dialog.show(fragmentManager, "date");
            return;
        }

        boolean loggedIn = FlipboardManager.instance.currentUser.isLoggedIn();
        ForcedGroup test = ForcedSelector.select();
        forcedFlow = test == ForcedGroup.FORCED;
        // Builds directly unless the forced flow applies to a user without an account; the unlock
        // is consumed by one build.
        if (!forcedFlow || loggedIn || buildModeUnlocked) {
            tryBeginBuildingFlipboard();
            buildModeUnlocked = false;
        } else {
            // The selector is marked done before leaving, so this activity stops sending selector
            // events while account creation is open.
            finishCategorySelector();
            // 7737 is the request code of the account creation screen
            startActivityForResult(new Intent(FirstRunActivity.this, CreateAccountActivity.class).putExtra("in_first_launch", true), 7737);
        }
    }

    final void finishCategorySelector() {
        UsageEvent usageEvent = new UsageEvent(EventAction.exit, UsageTarget.firstlaunch);
        usageEvent.setValue(UsageField.type, FirstRunPage.category_selector);
        usageEvent.setValue(UsageField.success, 1);
        usageEvent.upload();
        // Stops onResume and onPause from sending selector enter and exit events.
        categorySelectorDone = true;
    }

    /**
     * The build was cancelled or failed: the building dialog goes away and the task is dropped,
     * so the user can start again.
     */
    static void cleanupBuild(FirstRunActivity activity) {
        activity.buildTask = null;
        DialogFragment dialog = (DialogFragment) activity.fragmentManager.findFragmentByTag("building_flipboard");
        if (dialog != null) {
            // dismissAllowingStateLoss works even after the activity state was saved, where a
            // plain dismiss would throw.
            dialog.dismissAllowingStateLoss();
        }
    }

    final void tryBeginBuildingFlipboard() {
        // The task is created before the checks below, so it is set even when they return early.
        buildTask = new FirstRunTaskCallback(this, this);
        if (!NetworkUtil.instance.isOnline()) {
            String errorMessage = getString(R.string.first_launch_failed_offline_message);
            OptionsDialogFragment dialogFragment = new OptionsDialogFragment();
            dialogFragment.setTitleRes(R.string.first_launch_failed_title);
            dialogFragment.title = errorMessage;
            dialogFragment.setNeutralTextRes(R.string.ok_button);
            dialogFragment.show(fragmentManager, "error");
            return;
        }

        // The explicit check below still enforces the minimum when assertions are turned off.
        assert selectedCategories.size() >= minSelectedCategories;
        if (selectedCategories.size() < minSelectedCategories) {
            return;
        }

        // With no config loaded and an update pending, only the maintenance dialog is shown.
        if (!FlipboardManager.instance.hasConfigLoaded() && FlipboardManager.instance.hasPendingUpdate) {
            ActivityDialogs.showMaintenanceDialog(this);
            return;
        }

        DismissButtonDialogFragment dialogFragment = new DismissButtonDialogFragment();
        dialogFragment.setTitle(R.string.building_your_flipboard);
        dialogFragment.listener = new UpdateDialogListener(this);
        // Shown under the tag that cleanupBuild looks up to dismiss it.
        dialogFragment.showIfAttached(this, "building_flipboard");

        ShowUpdateRunnable onLogin = new ShowUpdateRunnable(this);

        AndroidUtil.applyEditor(FlipboardManager.instance.preferences.edit().putBoolean("fresh_user", true));

        if (!FlipboardManager.instance.hasConfigLoaded()) {
            // Until the config is loaded, a timer task given onLogin runs every 500 ms, starting
            // after 500 ms; when the config is already loaded, onLogin is posted directly instead.
            FlipboardManager.instance.sharedTimer.schedule(new WaitForLoginTimerTask(this, onLogin), 500, 500);
        } else {
            FlipboardManager.instance.postWithDelay("FirstRunActivity:tryBeginBuildingFlipboard:configSettingsLoaded", onLogin);
        }
    }

    public void onTileClicked(View row) {
        CachedItem category = (CachedItem) row.getTag();
        boolean selected;
        // Set.remove returns true only when the category was selected, so one call both tests and
        // deselects.
        if (selectedCategories.remove(category)) {
            // remove
            selected = false;
        } else {
            // add
            selectedCategories.add(category);
            selected = true;
        }

        // Example: with a minimum of 4, deselecting one of 4 categories leaves 3 and disables
        // Continue.
        firstRunView.setContinueEnabled(selectedCategories.size() < minSelectedCategories ? false : true);

        SelectCategoriesGrid.update(this, row, (FLStaticTextView) row.findViewById(R.id.first_run_tile_title), category, selected);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7737 is the request sent to account creation in doneSelecting.
        if (requestCode == 7737) {
            if (resultCode == RESULT_CANCELED && data != null) {
                // 101 asks to sign in with an existing account instead
                if (data.getIntExtra("result", 0) == 101) {
                    signInRequested = true;
                    FlipboardManager.instance.pendingRedirect = null;
                    startActivityForResult(new Intent(FirstRunActivity.this, LoginActivity.class), 1);
                }
            } else {
                // With the new account the build goes on once the activity is resumed; without
                // one, the user is back on the selector and its events are logged again.
                if (FlipboardManager.instance.currentUser.isLoggedIn()) {
                    FlipboardManager.instance.runWhenResumed(new ResumeRunnable(this));
                } else {
                    categorySelectorDone = false;
                }
            }
        } else if (resultCode == 57) {
            finish();
        }

        // The superclass still sees every result after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the first-launch reminder alarm, the one cancelled in onResume, and does its work
     * under a wake lock because the device may sleep once onReceive returns.
     */
    public static class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            FirstRunActivity.runWithWakeLock(context, new AlarmActionRunnable(this, intent, context));
        }
    }
}
