/*
 * Hosts a TOCFlipView as the table-of-contents screen. onCreate fills an empty section list with
 * first-launch defaults and redirects to FirstRunActivity while first launch is pending; only then
 * does it build the flip view. Each onResume starts a navigation usage event and observes the user
 * until user state exists. It also posts a section update, shows at most one of the update or rate
 * dialogs, and syncs if the data is stale. onPause removes the observer and submits the event. The
 * menu and click handlers route to refresh, sync, cache clearing, settings, compose, the content
 * drawer, and flip or share on the cover page.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.gui.toc.TOCFlipView;
import flipboard.gui.toc.TOCPage;
import flipboard.io.Analytics;
import flipboard.io.AnalyticsService;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.ActivityTarget;
import flipboard.model.AppConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.service.SyncManager;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;
import flipboard.widget.FlipboardWidgetManager;

import java.io.IOException;
import java.util.HashSet;

public class TOCActivity extends FlipboardActivity {
    /**
     * Registered in onResume only when the user has no state yet, and removed and nulled in
     * onPause, so each resume adds at most one observer.
     */
    private Observer<User, ServiceEvent, Object> userObserver;
    TOCFlipView flipView;
    private UsageEvent usageEvent;
    private boolean firstResume = true;

    /**
     * Only SYNC_FAILED produces a failure toast; every other event is ignored.
     */
    static void handleUserEvent(TOCActivity activity, ServiceEvent event) {
        switch (event) {
            case SYNC_FAILED:
                FlipboardToast.showFailure(activity, activity.getResources().getString(R.string.never_synced_message));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.flipView = null;
        // Replaces the content with an empty view, so the flip view is no longer attached after it
        // is dropped.
        setContentView(new View(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class
        // initialises.
        this.interceptEnabled = true;
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            User user = FlipboardManager.instance.currentUser;
            // Treats one section or fewer as empty; for example, a user with a single section gets
            // the defaults unless User.hasRemovedSection reports a removal.
            if (user.sections == null || user.sections.size() <= 1) {
                try {
                    if (User.hasRemovedSection()) {
                        UsageEvent.countEvent("unwanted.TOC_user_removed_all");
                        FlipLog.MAIN.warn("User removed all TOC tiles");
                    } else {
                        UsageEvent.countEvent("unwanted.TOC_no_sections");
                        FlipLog.MAIN.warn("Have to load default TOC, because it's empty.");
                        // Inserts the first-launch sections at index 0; if reading them throws
                        // IOException, the error is only logged and the table of contents stays as
                        // it was.
                        user.addSectionsFromInfo(FlipboardManager.instance.loadFirstLaunchSections(), 0, "sstreamFallbackDefault");
                    }
                } catch (IOException e) {
                    FlipLog.MAIN.error("unable to load first launch file to add default sections to empty TOC");
                }
            }
            Intent intent = getIntent();
            SharedPreferences preferences = FlipboardManager.instance.preferences;
            // The preference defaults to true, so a missing value routes to first run. The activity
            // finishes before any view is built.
            if (preferences.getBoolean("do_first_launch", true)) {
                startActivity(new Intent(this, FirstRunActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                return;
            }
            // Runs before the flip view exists; onNewIntent reuses the same handler for later
            // intents.
            handleIntent(intent);
            // The "page" extra picks the starting page; 0, the default, is the cover page.
            int extra = intent.getIntExtra("page", 0);
            this.flipView = new TOCFlipView(this);
            this.flipView.setCurrentViewIndex(extra);
            setContentView(this.flipView);
            if (user.hasUid() && !user.hasUserState()) {
                user.addSyncObserver(null);
            }
            AnalyticsService.trackLaunch(getIntent());
            FlipboardWidgetManager.getInstance().updateWidgets(false);
            if (this.flipboardListener != null) {
                // Guards against building the listener twice on the same activity instance.
                throw new IllegalStateException("Network observer already created for: " + getClass());
            }
            this.flipboardListener = new PreferenceChangeListener(this);
            if (FlipboardManager.instance.isLoggingOut) {
                net.hockeyapp.android.y.a(this, "YOUR_HOCKEYAPP_APP_ID");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent.getStringExtra("selection_path") != null) {
            ContentDrawerActivity.openSelectionPath(this, intent.getStringExtra("selection_path"));
        }
        String launchFrom = intent.getStringExtra("launch_from");
        // The null check comes first, so an intent without "launch_from" skips widget logging.
        if (launchFrom != null && launchFrom.equals("widget")) {
            FlipboardWidgetManager.logWidgetLaunch(intent, null, null);
            FlipboardManager.instance.hideWidgetLogoHint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.usageEvent = new UsageEvent("navigation");
        this.usageEvent.set("type", "toc");
        User user = this.manager.currentUser;
        if (!user.hasUserState()) {
            this.userObserver = new TocLoadCallback(this);
            user.addObserver(this.userObserver);
        }
        // Pending sections are cleared before the delayed TocSectionsUpdater is posted.
        this.manager.currentUser.pendingSections.clear();
        this.manager.postWithDelay("TOCActivity:onResume", new TocSectionsUpdater(this));
        int launchCount = FlipboardApplication.getLaunchCount();
        AppConfig appConfig = this.manager.getCurrentConfig();
        long now = System.currentTimeMillis();
        long lastRateDialogTime = this.manager.preferences.getLong("rate_time", 0L);
        int updateAlertCount = this.manager.preferences.getInt("update_alert_count", 0);
        // With threads above 0, the update prompt stops once that many alerts were shown; for
        // example, threads 3 with a count of 3 blocks it. A value of 0 means no cap.
        boolean maxTypes = appConfig.threads > 0 && updateAlertCount >= appConfig.threads;
        long minBuildDate = FlipboardManager.parseVersionNumber(this.manager.getVersionNumber());
        // At most one prompt per resume: the update dialog wins over the rate dialog
        dialogs:
        {
            // The update prompt needs more than a day (86400000 ms) since the stored "rate_time"
            // and more than appConfig.port launches; "rate_time" is also read by the rate-dialog
            // checks below.
            if (!maxTypes && lastRateDialogTime < now - 86400000L && launchCount > appConfig.port) {
                String minVersion = this.manager.getCurrentConfig().versionName;
                // Shown when the configured versionName parses higher than the running version, or
                // when isUpdateRequired says so.
                if ((minVersion != null && FlipboardManager.parseVersionNumber(minVersion) > minBuildDate) || this.manager.isUpdateRequired(minBuildDate)) {
                    SharedPreferences.Editor editor = this.manager.preferences.edit().putLong("rate_time", now);
                    updateAlertCount++;
                    // The time and count are stored before the dialog is shown; the labelled break
                    // then skips the happy-user and rate-dialog checks, so only one prompt
                    // appears.
                    AndroidUtil.commit(editor.putInt("update_alert_count", updateAlertCount));
                    this.manager.showUpdateDialog(this);
                    break dialogs;
                }
            }
            SharedPreferences prefs = FlipboardManager.instance.preferences;
            AppConfig config = FlipboardManager.instance.getCurrentConfig();
            long lastReportedCrash = prefs.getLong("happy_user_key_last_crash", 0L);
            // The first check stamps the current time, so a user with no recorded crash still
            // waits maxDepth days from that moment.
            if (lastReportedCrash == 0L) {
                lastReportedCrash = System.currentTimeMillis();
                SharedPreferences.Editor editor = FlipboardManager.instance.preferences.edit();
                editor.putLong("happy_user_key_last_crash", lastReportedCrash);
                AndroidUtil.commit(editor);
            }
            boolean happyUser;
            // Any threshold not met makes the user unhappy; for example, maxDepth 7 requires
            // 604800000 ms since the stored crash time.
            if (System.currentTimeMillis() - lastReportedCrash < config.maxDepth * 86400000L) {
                happyUser = false;
            } else if (prefs.getInt("happy_user_key_flips_since_last_crash", 0) < config.qualityPercent) {
                happyUser = false;
            } else if (prefs.getInt("happy_user_key_detail_views_since_last_crash", 0) < config.sampleRate) {
                happyUser = false;
            } else if (config.enableHttps && !AndroidUtil.isOnWifi()) {
                happyUser = false;
            } else {
                int serviceCount = FlipboardManager.instance.getLoggedInServices().size();
                FlipboardManager.instance.getServiceConfig("flipboard");
                // The flipboard account is not counted; for example, 3 logged-in services
                // including flipboard gives 2, which is compared with config.priority.
                if ((FlipboardManager.instance.currentUser.getAccount("flipboard") != null ? serviceCount - 1 : serviceCount) < config.priority) {
                    happyUser = false;
                } else if (FlipboardManager.instance.preferences.getStringSet("active_user_key_app_launches", new HashSet<String>()).size()
                        < config.stepCount) {
                    happyUser = false;
                } else if (FlipboardManager.instance.currentUser.getMagazines().size() < config.startIndex) {
                    happyUser = false;
                } else if (config.showWelcome && FlipboardManager.instance.currentUser.getAccount("flipboard") == null) {
                    happyUser = false;
                } else {
                    happyUser = true;
                }
            }
            // The rate dialog is considered only when the config has a non-null host.
            boolean showRateDialog = appConfig != null && appConfig.host != null;
            if (showRateDialog) {
                String rateState = this.manager.preferences.getString("rate_state", null);
                int lastLaunch = this.manager.preferences.getInt("rate_launch", 0);
                // An answer of "yes" or "no" suppresses the dialog from then on.
                boolean hasSeenDialog = rateState != null && (rateState.equals("no") || rateState.equals("yes"));
                if (hasSeenDialog) {
                    showRateDialog = false;
                } else if (lastRateDialogTime == 0L) {
                    showRateDialog = false;
                    AndroidUtil.commit(this.manager.preferences.edit().putInt("rate_launch", FlipboardApplication.getLaunchCount())
                            .putLong("rate_time", now));
                } else if (rateState != null && rateState.equals("later") && now < lastRateDialogTime + appConfig.margin * 1000.0F) {
                    showRateDialog = false;
                } else if (now < lastRateDialogTime + appConfig.padding * 1000.0F) {
                    showRateDialog = false;
                } else if (launchCount < appConfig.rows + lastLaunch) {
                    showRateDialog = false;
                } else if (appConfig.allowOffline && !happyUser) {
                    showRateDialog = false;
                }
                // Logs a happy user who has not answered yet but was not prompted on this resume.
                if (!showRateDialog && !hasSeenDialog && happyUser) {
                    UsageEvent.logEvent("happy user without rate me prompt");
                }
            }
            if (showRateDialog) {
                this.manager.showRateDialog(this);
            }
        }
        scheduleShortTask();
        if (firstResume) {
            syncIfStale();
            firstResume = false;
        } else {
            syncIfStale();
        }
        boolean connected = NetworkUtil.NetworkStatus.isConnected();
        // Each page is told the current connectivity so it can update its no-internet view.
        for (TOCPage page : this.flipView.getPages()) {
            page.updateNoInternetView(connected);
        }
    }

    private void syncIfStale() {
        if (NetworkUtil.NetworkStatus.isAvailable()) {
            User user = this.manager.currentUser;
            long now = System.currentTimeMillis();
            // Stale means the user has state, the network is not restricted, and at least 120000
            // ms (two minutes) have passed since the last sync; otherwise the flip view just
            // updates its sections with false.
            boolean stale = user.hasUserState() && !NetworkUtil.NetworkStatus.isRestricted() && now - user.lastSyncTime >= 120000L;
            if (stale) {
                // Waits until sections are loaded, then hands the timestamp computed above to
                // SyncCheckTask.
                user.whenSectionsLoaded(new SyncCheckTask(this, user, now));
            } else if (this.flipView != null) {
                this.flipView.updateSections(false);
            }
        }
    }

    @Override
    protected void onPause() {
        // The menu is hidden before the observer and usage event are torn down and super.onPause
        // runs.
        if (this.flipView != null && this.flipView.isMenuShowing()) {
            this.flipView.hideMenu();
        }
        if (this.userObserver != null) {
            this.manager.currentUser.removeObserver(this.userObserver);
            this.userObserver = null;
        }
        if (this.usageEvent != null) {
            this.usageEvent.duration = System.currentTimeMillis() - this.usageEvent.startTime;
            this.usageEvent.submit();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The preference defaults to true, so onAppClosed is reported only after first launch has
        // been completed and stored as false.
        if (!this.prefs.getBoolean("do_first_launch", true)) {
            AnalyticsService.onAppClosed();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved index is restored in onRestoreInstanceState, which runs after onCreate and
        // overrides the "page" extra.
        outState.putInt("flip_position", this.flipView.getCurrentViewIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("flip_position")) {
            this.flipView.setCurrentViewIndex(savedInstanceState.getInt("flip_position"));
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void refreshClicked(View view) {
        refresh();
        Analytics.instance.track("tocRefreshButtonPressed");
    }

    public final void refresh() {
        User user = this.manager.currentUser;
        // Sections refresh only when connected; otherwise a toast explains why. The menu is hidden
        // in both cases.
        if (NetworkUtil.NetworkStatus.isConnected()) {
            user.refreshSections(true);
        } else {
            FlipboardToast.showFailure(this, getResources().getString(R.string.network_not_available));
        }
        if (this.flipView.isMenuShowing()) {
            this.flipView.hideMenu();
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == R.id.toc_synchronize) {
            new SyncManager(this, FlipboardManager.instance.currentUser.sections).startSync();
        } else if (item.getItemId() == R.id.toc_clear_cache) {
            DismissableDialog dialog = new DismissableDialog(this, R.string.clearing);
            // The dialog is shown first, and the delayed RestartAppTask receives it.
            dialog.setOnCancelListener(new TocCancelListener(this));
            dialog.show();
            FlipboardManager.instance.postWithDelay("TOCActivity:onMenuItemSelected", new RestartAppTask(this, dialog));
        } else if (item.getItemId() == R.id.toc_settings) {
            if (this.flipView.isMenuShowing()) {
                this.flipView.hideMenu();
                // The 350 ms delay lets the menu finish hiding before SettingsActivity opens; with
                // no menu showing, settings open at once.
                this.manager.sharedTimer.schedule(new OpenSettingsTask(this), 350L);
            } else {
                startActivity(new Intent(this, SettingsActivity.class));
            }
            Analytics.instance.track("tocSettingsButtonPressed");
        } else if (item.getItemId() == R.id.toc_compose) {
            startActivity(new Intent(this, ComposeActivity.class));
        } else {
            return super.onMenuItemSelected(featureId, item);
        }
        // Returns true for every item handled above; unknown items go to the superclass.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and leaves the activity only when no menu is showing.
        if (this.flipView.isMenuShowing()) {
            this.flipView.hideMenu();
        } else {
            super.onBackPressed();
        }
    }

    public void onPageClicked(View v) {
        if (this.flipView.isMenuShowing()) {
            this.flipView.hideMenu();
        }
    }

    @Override
    protected final void handleNetworkReconnect() {
        // A reconnect reuses the same staleness check as onResume.
        syncIfStale();
    }

    public void openContentDrawer(View view) {
        ContentDrawerActivity.openContentDrawer(this);
    }

    public void openContentDrawerOnAccount(View view) {
        ContentDrawerActivity.openContentDrawerOnAccount(this);
    }

    public void onAccountClicked(View view) {
        ContentDrawerActivity.openContentDrawerOnAccount(this);
    }

    public void onFlipItClicked(View view) {
        // Flipping, like sharing, applies only to an item shown on the cover page at index 0.
        if (this.flipView.getCurrentViewIndex() == 0 && this.flipView.coverPage.getCurrent() != null) {
            SocialHelper.showFirstFlipHintOrShare(this, this.flipView.coverPage.getSection(),
                    this.flipView.coverPage.getCurrent(), ActivityTarget.cover_page);
        }
    }

    public void onShareItem(View view) {
        // Sharing works only on the cover page at index 0.
        if (this.flipView.getCurrentViewIndex() == 0) {
            this.flipView.coverPage.onShareItem();
        }
    }

    @Override
    public final String getPageId() {
        return "toc";
    }
}
