/*
 * Builds and runs the settings screen. buildSettings fills the sections list with grouped rows
 * backed by the private "flipboard_settings" preferences, and a SettingsAdapter shows them in a
 * ListView. Taps go to onItemClick, which either flips a checkable toggle's stored boolean or
 * calls performAction on the row; many of those actions lead to the numbered dialogs built in
 * onCreateDialog. While the activity is resumed, preference writes come back through
 * onSharedPreferenceChanged, which updates the window, orientation, logging and hint state and
 * sets restart flags. onPause checks those flags and the stored text override mode and restarts
 * the application when needed.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.Layout;
import flipboard.model.NavigationSource;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.WatchedFileListener;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Listens to its own settings preferences and to taps on its list. The tap listener is attached in
 * onCreate; the preference listener is registered only between onResume and onPause.
 */
public class SettingsActivity extends FlipboardActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        AdapterView.OnItemClickListener {

    /**
     * Counts taps on header rows (view type 0) for the hidden app mode reveal. It is never reset,
     * so any header tap from the fifth on qualifies until showAppMode becomes true.
     */
    private int clickCount;

    SharedPreferences settingsPreferences;
    ArrayList<SettingsSection> sections;
    SettingsAdapter adapter;
    /**
     * Values stored under "volume_flip_delay", matched by position with volumeFlipLabels.
     * findVolumeFlipIndex maps the stored value back to a row: the default 500 gives index 1, the
     * relaxed label.
     */
    final int[] volumeFlipDelays = {
            100, 500, 1500
    };
    /**
     * Values stored under "font_size", matched by position with fontSizeLabels: 80 small, 100
     * normal, 125 large, 150 extra large.
     */
    final int[] fontSizes = {
            80, 100, 125, 150
    };
    /**
     * Like the other label arrays, this is filled from string resources or literals inside
     * buildSettings, so it is null until the first build.
     */
    String[] volumeFlipLabels;
    public static final boolean animateGifs = FlipboardApplication.animateGifsByDefault;
    public static final String[] cacheSizeLabels = new String[]{"32MB", "64MB", "128MB", "256MB", "512MB"};
    String[] fontSizeLabels;
    /**
     * The stored "text_override_mode" value is an index into these labels, with 0 meaning off.
     */
    private String[] textOverrideModeLabels;
    /**
     * The stored "analytics_tracker" value is an index into these labels; dialog 107 checks that
     * row, defaulting to 0.
     */
    String[] analyticsTrackerLabels;
    /**
     * Row index of the stored font size, refreshed on every buildSettings; -1 when the stored
     * value is not one of fontSizes.
     */
    int fontSizeIndex;
    /**
     * Text override mode read once in onCreate. onPause compares it with the stored value, so
     * changing the mode through the dialog triggers a restart.
     */
    int textOverrideMode;
    /**
     * If this flag or appModeChanged is set, onPause restarts the application.
     */
    boolean reloadRequired;
    /**
     * Set when an application_mode change flips the tablet flag, or when the ads, audio, topic tag
     * or new search toggle changes.
     */
    boolean appModeChanged;
    /**
     * Fallback for the stored "server_baseurl" when the server dialog looks for the row to check.
     */
    public static String serverBaseUrl = FlipboardManager.isChinaRelease ? "https://china.app.example" :
            ("store".equals("internal") ? "https://crystal.app.example" : "https://prod.app.example");
    /**
     * Defaults for the beta toggles keyed "settings_feed_first" and
     * "settings_use_grid_for_following", used only while those keys are absent from preferences.
     */
    public static boolean feedFirstOnHome = false;
    public static boolean useGridForFollowing = false;
    /**
     * Always offered in the server dialog (id 103), merged with any extra URLs stored under
     * "server_base_urls".
     */
    public static final HashSet<String> knownServerUrls =
            new HashSet<String>(Arrays.asList(new String[]{"https://prod.app.example",
                    "https://laika.app.example",
                    "https://bogus.app.example",
                    "https://crystal.app.example",
                    "https://china.app.example",
                    "https://staging.app.example",
                    "https://beta.app.example",
                    "https://prodfosho.app.example"}));

    public static Layout settingsProvider;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is already finishing once super.onCreate returns, the rest of setup is
        // skipped, so no layout, preferences or adapter are set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.settings_screen);

        // The content guide file is watched, with no listener, only until the rate dialog has been
        // seen.
        if (!FlipboardManager.instance.hasSeenRateDialog) {
            FlipboardManager.instance.watchFile("contentGuide.json", (WatchedFileListener) null);
        }

        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);
        FLLabelTextView text;
        text = (FLLabelTextView) findViewById(R.id.settings_header_text);
        text.setText(getText(R.string.settings_vc_title));
        ListView settingsList = (ListView) findViewById(R.id.settings_listview);
        // Every settings row reads and writes this private preferences file. onResume registers
        // this activity as a listener on it.
        settingsPreferences = getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // Snapshot of the mode at creation, compared again in onPause.
        textOverrideMode = loadTextOverrideMode();

        // Phones are forced to application mode 0 before the rows are built. commit writes
        // synchronously, and onResume then maps mode 0 to portrait orientation.
        if (!FlipboardApplication.instance.isTablet) {
            settingsPreferences.edit().putInt("application_mode", 0).commit();
        }

        // Rows are built before the adapter is created and attached to the list.
        buildSettings();

        adapter = new SettingsAdapter(this);
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(this);

        // When launchedByFlipboard is false, the navigation source is recorded as system settings.
        if (!launchedByFlipboard) {
            FlipboardManager.instance.navigationSource = NavigationSource.system_settings;
        }
    }

    /**
     * Starts from a new, empty sections list on every call, so onItemClick and onActivityResult
     * can call it again to rebuild every row from current state. Section order is links, options,
     * accounts that have a matching settings class, then the beta and log sections when
     * isExternalBeta is set. Rows appear in the order they are added.
     */
    private void buildSettings() {
        sections = new ArrayList<SettingsSection>();
        // Volume labels line up by index with volumeFlipDelays, and the font labels below line up
        // with fontSizes; the dialogs use these shared indexes.
        volumeFlipLabels = new String[]{
                getString(R.string.settings_volume_flipping_fastest),
                getString(R.string.settings_volume_flipping_relaxed),
                getString(R.string.settings_volume_flipping_slow),};
        fontSizeLabels = new String[]{
                getString(R.string.settings_text_size_small),
                getString(R.string.settings_text_size_normal),
                getString(R.string.settings_text_size_large),
                getString(R.string.settings_text_size_xlarge),};
        textOverrideModeLabels = new String[]{
                "off",
                "short text",
                "long text",
                "long german word",
                "hyphenated words",
                "newlines",
                "weird",
                "spacing",};
        analyticsTrackerLabels = new String[]{
                "Google Analytics",
                "Off - no logging",};

        SettingsSection section = new SettingsSection(this, getString(R.string.settings_header_links));
        sections.add(section);
        // Anonymous users get no profile row, and get sign-up and login rows in place of sign-out.
        if (!manager.currentUser.isAnonymous()) {
            EditProfileItem editProfileItem = new EditProfileItem(this, getString(R.string.edit_profile), this);
            section.items.add(editProfileItem);
        }
        AboutItem aboutItem = new AboutItem(this, getString(R.string.settings_about_title));
        section.items.add(aboutItem);
        HelpshiftItem helpshiftItem = new HelpshiftItem(this, getString(R.string.settings_help_title));
        section.items.add(helpshiftItem);
        if (!manager.currentUser.isAnonymous()) {
            SignOutItem signOutItem = new SignOutItem(this, getString(R.string.sign_out), this);
            section.items.add(signOutItem);
        } else {
            CreateAccountItem createAccountItem = new CreateAccountItem(this,getString(R.string.lightbox_sign_up_title),  getString(R.string.flipboard_sign_up_encouragement_text_phone_line_two));
            section.items.add(createAccountItem);
            LoginItem loginItem = new LoginItem(this, getString(R.string.login_button));
            section.items.add(loginItem);
        }

        section = new SettingsSection(this, getString(R.string.settings_header_options));
        sections.add(section);
        YourAccountsItem yourAccountsItem = new YourAccountsItem(this, getString(R.string.your_accounts));
        section.items.add(yourAccountsItem);

        ReadLaterItem readLaterItem = new ReadLaterItem(this, getString(R.string.settings_read_later_title));
        section.items.add(readLaterItem);

        // The content guide row is left out when isChinaRelease is set.
        if (!FlipboardManager.isChinaRelease) {
            ContentGuideItem contentGuideItem = new ContentGuideItem(this, getString(R.string.settings_content_guide_title));
            section.items.add(contentGuideItem);
        }
        TextSizeItem textSizeItem = new TextSizeItem(this, getString(R.string.settings_text_size_title));
        section.items.add(textSizeItem);

        // The notifications row appears only when the current user has notification settings.
        if (manager.currentUser.getNotificationSettings() != null) {
            NotificationsItem notificationsItem = new NotificationsItem(this, getString(R.string.settings_notifications_title));
            section.items.add(notificationsItem);
        }

        MutedAuthorsItem mutedAuthorsItem = new MutedAuthorsItem(this, getString(R.string.settings_muted_authors_title));
        section.items.add(mutedAuthorsItem);

        // ToggleItem takes a title, the preference key it flips and the default used while that
        // key is absent; onItemClick reads the same default when toggling.
        ToggleItem statusUpdates = new ToggleItem(this,
                getString(R.string.settings_show_status_updates_title),
                "show_status_updates", true);
        section.items.add(statusUpdates);

        // The GIF toggle goes here when animation is on by default, and into the beta section
        // otherwise; both rows use the key "animate_gifs".
        if (FlipboardApplication.animateGifsByDefault) {
            ToggleItem gifItem = new ToggleItem(this, getString(R.string.settings_animate_gifs),
                    "animate_gifs", animateGifs);
            section.items.add(gifItem);
        }
        ToggleItem hints = new ToggleItem(this,
                getString(R.string.settings_show_hints_title),
                "show_hints", true);
        section.items.add(hints);
        // Shown only once the key already exists in preferences, so its false default is never
        // needed by the check itself.
        if (settingsPreferences.contains("use_legacy_cover_stories")) {
            ToggleItem legacyEditionsItem = new ToggleItem(this,
                    getString(R.string.settings_use_legacy_cover_stories_title),
                    "use_legacy_cover_stories", false);
            section.items.add(legacyEditionsItem);
        }

        ContentCacheItem contentCacheItem = new ContentCacheItem(this,
                getString((R.string.settings_content_cache)));
        section.items.add(contentCacheItem);

        WidgetUpdateItem widgetUpdateItem = new WidgetUpdateItem(this,
                getString(R.string.settings_widget_updates));
        section.items.add(widgetUpdateItem);

        MobileDataItem mobileDataItem = new MobileDataItem(this,
                getString(R.string.settings_mobile_data));
        section.items.add(mobileDataItem);


        ServiceAccountItem synchronizeItem = new ServiceAccountItem(this,
                getString(R.string.settings_synchronize));
        section.items.add(synchronizeItem);

        // Recomputed on each build so it follows the currently stored font size.
        fontSizeIndex = findFontSizeIndex();

        ToggleItem fullScreen = new ToggleItem(this,
                getString(R.string.settings_full_screen), "fullscreen", false);
        section.items.add(fullScreen);


        // After the header-tap reveal sets showAppMode, the app mode row joins the options
        // section.
        if (FlipboardManager.instance.preferences.getBoolean("showAppMode", false)) {
            addAppModeRow(section);
        }

        List<SocialAccount> socialAccounts = manager.getLoggedInServices();
        if (socialAccounts.size() > 0) {
            List<SocialAccount> visibleSocialAccounts = null;

            for (SocialAccount socialAccount : socialAccounts) {
                // Builds a class name from the account name with its first letter upper-cased; for
                // example, an account named "news" gives "flipboard.settings.News".
                String classPath = StringUtil.format("flipboard.settings.%s%s",
                        socialAccount.name.substring(0, 1).toUpperCase(),
                        socialAccount.name.substring(1));
                try {
                    // Loading the class is the only test. A ClassNotFoundException leaves the
                    // account out without any message.
                    Class.forName(classPath);
                    if (visibleSocialAccounts == null) {
                        visibleSocialAccounts = new ArrayList<SocialAccount>();
                    }
                    visibleSocialAccounts.add(socialAccount);
                } catch (ClassNotFoundException ignored) {
                }
            }

            // The accounts section is created only when at least one account passed the class
            // test.
            if (visibleSocialAccounts != null && visibleSocialAccounts.size() > 0) {
                section = new SettingsSection(this, getString(R.string.settings_my_accounts_title));
                sections.add(section);
                for (SocialAccount socialAccount : visibleSocialAccounts) {
                    // The account named by this literal gets no toggle row, even when its settings
                    // class exists.
                    if (!socialAccount.name.equals("flipboard")) {
                        ServiceAccount service = manager.currentUser.getAccount(socialAccount.name);
                        ServiceToggleItem item = new ServiceToggleItem(this,
                                socialAccount.getDisplayName(), service.info.screenName,
                                socialAccount, service);
                        // The summary line under the row shows the account's title, while the row
                        // itself shows the display name and screen name.
                        item.summary = socialAccount.getTitle();
                        section.items.add(item);
                    }
                }
            }
        }
        // Beta section: tools and switches that appear only when isExternalBeta is set.
        if (manager.isExternalBeta) {
            section = new SettingsSection(this, getString(R.string.settings_header_flipster));
            sections.add(section);

            CloseSettingsItem closeItem = new CloseSettingsItem(this, "Disable Flipster");
            section.items.add(closeItem);

            RequestLogItem requestLogItem = new RequestLogItem(this, "Show request log");
            section.items.add(requestLogItem);

            // The beta GIF row appears only in the case where the options section did not add it.
            if (!FlipboardApplication.animateGifsByDefault) {
                ToggleItem gifItem = new ToggleItem(this, getString(R.string.settings_animate_gifs),
                        "animate_gifs", animateGifs);
                section.items.add(gifItem);
            }

            ToggleItem feedFirst = new ToggleItem(this, "Feed first on home screen", "settings_feed_first", feedFirstOnHome);
            section.items.add(feedFirst);

            ToggleItem useGrid = new ToggleItem(this, "Show Following as rows", "settings_use_grid_for_following", useGridForFollowing);
            section.items.add(useGrid);

            ToggleItem rotation = new ToggleItem(this,
                    getString(R.string.settings_always_allow_rotation),
                    "always_allow_rotation", false);
            section.items.add(rotation);

            ToggleItem flipwords = new ToggleItem(this, "Flip from item to item in detail view", "detail_to_detail_on_phone", false);
            section.items.add(flipwords);

            ToggleItem volumeFlipping = new ToggleItem(this,
                    getString(R.string.settings_use_volume_flipping),
                    "volume_button_flip", false);
            section.items.add(volumeFlipping);

            ToggleItem limitTocPages = new ToggleItem(this,
                    getString(R.string.settings_limit_toc_pages),
                    "limit_toc_pages", true);
            section.items.add(limitTocPages);

            ToggleItem enableAds = new ToggleItem(this, "Enable ads", "enable_ads", true);
            section.items.add(enableAds);

            ToggleItem showHitrectsForAds = new ToggleItem(this, "Show clickrect for ads", "show_hitrects_for_ads", false);
            section.items.add(showHitrectsForAds);

            ToggleItem enableImpressionCap = new ToggleItem(this, "Disable ad frequency cap", "disable_ad_frequency_cap", false);
            section.items.add(enableImpressionCap);

            AdServerInternalUrlItem clearImpressionCap = new AdServerInternalUrlItem(this, "Clear ad frequency cap user state");
            section.items.add(clearImpressionCap);

            ToggleItem localAdmanager = new ToggleItem(this, "Local ad manager", "use_local_admanager", false);
            section.items.add(localAdmanager);

            AdManagerLocationItem adManagerLocationItem = new AdManagerLocationItem(this, "Ad manager location");
            section.items.add(adManagerLocationItem);

            NetworkLogItem networkLogItem = new NetworkLogItem(this, "Show connection log");
            section.items.add(networkLogItem);

            ToggleItem flipmagProxy = new ToggleItem(this, "Use Flipmag Proxy", "use_flipmag_proxy", false);
            section.items.add(flipmagProxy);

            FlipmagProxyItem flipmagProxyServerItem = new FlipmagProxyItem(this, "Flipmag proxy host");
            section.items.add(flipmagProxyServerItem);

            OverrideRssHtmlItem overrideRssHtmlItem = new OverrideRssHtmlItem(this, "RSS HTML");
            section.items.add(overrideRssHtmlItem);

            ServerChoiceItem volumeDelay = new ServerChoiceItem(this,
                    getString(R.string.settings_volume_flipping_delay));
            section.items.add(volumeDelay);

            FlipOrientationItem flipOrientation = new FlipOrientationItem(this,
                    getString(R.string.settings_flip_orientation));
            section.items.add(flipOrientation);

            // Worked through: a phone always gets the row here; a tablet gets it here only while
            // showAppMode is false. On a tablet with showAppMode true, the row is already in
            // options and is not added again.
            if (!FlipboardApplication.instance.isTablet
                    || !FlipboardManager.instance.preferences.getBoolean("showAppMode", false)) {
                addAppModeRow(section);
            }

            LocaleOverrideItem localeOverrideItem = new LocaleOverrideItem(this, "Locale Override");
            section.items.add(localeOverrideItem);

            LocationOverrideItem locationOverrideItem = new LocationOverrideItem(this, "Location Override");
            section.items.add(locationOverrideItem);

            ToggleItem forceFirstLaunch = new ToggleItem(this, "Force first launch",
                    "do_first_launch", false);
            section.items.add(forceFirstLaunch);

            ToggleItem alwaysShowOverflow = new ToggleItem(this, "Always show overflow button",
                    "always_show_overflow", false);
            section.items.add(alwaysShowOverflow);

            ServerBaseUrlItem serverUrlItem = new ServerBaseUrlItem(this,
                    getString(R.string.settings_server_baseurl));
            section.items.add(serverUrlItem);

            AdServerBaseUrlItem adServerBaseUrl = new AdServerBaseUrlItem(this, "Ad Server URL");
            section.items.add(adServerBaseUrl);

            ForcedLayoutItem forcedLayoutItem = new ForcedLayoutItem(this, "Force section template");
            section.items.add(forcedLayoutItem);

            AnalyticsTrackerItem analyticsTrackerItem = new AnalyticsTrackerItem(this, "Analytics");
            section.items.add(analyticsTrackerItem);

            ToggleItem usageRedirect = new ToggleItem(this, "Redirect usage for monitoring",
                    "usage_redirect_for_monitoring", false);
            section.items.add(usageRedirect);

            UsageRedirectMonitorItem usageRedirectMonitorUrl =
                    new UsageRedirectMonitorItem(this,
                            getString(R.string.settings_usage_monitor_baseurl));
            section.items.add(usageRedirectMonitorUrl);

            TestCrashItem crashItem = new TestCrashItem(this, "Crash");
            section.items.add(crashItem);

            SignInItem rateMeNow = new SignInItem(this, "Show rate me prompt now");
            section.items.add(rateMeNow);

            SignUpItem updateAppNow = new SignUpItem(this, "Show update prompt now");
            section.items.add(updateAppNow);

            ToggleItem freezeFeeds = new ToggleItem(this, "freeze feeds",
                    "freeze_feeds", false);
            section.items.add(freezeFeeds);

            ToggleItem ignoreHintTimeFrequencyCap = new ToggleItem(this, "Ignore Hint Time Frequency Cap",
                    "ignore_hint_time_freq_cap", false);
            section.items.add(ignoreHintTimeFrequencyCap);

            ToggleItem enableAllHints = new ToggleItem(this, "Enable All Hints",
                    "enable_all_hints", false);
            section.items.add(enableAllHints);

            ClearCacheItem resetHints = new ClearCacheItem(this, "Wipe Hints Usage");
            section.items.add(resetHints);

            ToggleItem enableAudio = new ToggleItem(this, "Enable audio", "enable_audio", true);
            section.items.add(enableAudio);

            ToggleItem enableImageSelectionHints = new ToggleItem(this, "Enable image selection info", "enable_image_selection_overlay", false);
            section.items.add(enableImageSelectionHints);

            ToggleItem enableNewUsageV2Events = new ToggleItem(this, "Enable new usage v2 events",
                    "enable_new_usage_v2_events", false);
            section.items.add(enableNewUsageV2Events);

            ToggleItem enableTopicTags = new ToggleItem(this, "Enable topic tags", "enable_topic_tags", false);
            section.items.add(enableTopicTags);

            ToggleItem enableNewSearch = new ToggleItem(this, "Enable new Search UI", "enable_new_search",false);
            section.items.add(enableNewSearch);

            ToggleItem enableTabletProfiles = new ToggleItem(this, "Enable tablet profiles", "enable_tablet_profiles", true);
            section.items.add(enableTabletProfiles);

        }
        // The log section lists one toggle per logger name returned by FlipLog.
        if (manager.isExternalBeta) {
            section = new SettingsSection(this, getString(R.string.settings_header_logs));
            sections.add(section);

            for (String name : FlipLog.getLoggerNames()) {
                // Each logger's key is "log_" plus its name. onSharedPreferenceChanged drops those
                // four characters to find the logger again; for example, "log_net" enables logger
                // "net".
                ToggleItem item = new ToggleItem(this, name, "log_" + name, false);
                section.items.add(item);
            }
        }
    }

    @Override
    protected void onResume() {
        // The two handlers are replayed by hand before the listener is registered, because changes
        // made while paused were not delivered. This makes the window and orientation match the
        // stored values.
        super.onResume();
        onSharedPreferenceChanged(settingsPreferences, "fullscreen");
        onSharedPreferenceChanged(settingsPreferences, "application_mode");
        settingsPreferences.registerOnSharedPreferenceChangeListener(this);
        // Rows are redrawn from scratch, since values may have changed while another screen was in
        // front.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered first, so no preference callback runs while the app may be restarting.
        settingsPreferences.unregisterOnSharedPreferenceChangeListener(this);

        // A restart happens if any restart flag is set, or if the stored text override mode
        // differs from the value read in onCreate.
        if (reloadRequired ||
                textOverrideMode !=
                        loadTextOverrideMode() || appModeChanged) {
             FlipboardApplication.restartApp();
        }
    }

    @Override
    protected void onDestroy() {
        // The settings event is sent before the base class tears down.
        sendSettingsEvent();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Taps are ignored entirely while the manager reports it is busy.
        if (manager.isBusy()) {
            return;
        }
        // Tapping section headers five times reveals the application mode setting
        if (adapter.getItemViewType(position) == 0) {
            clickCount++;
            if (clickCount >= 5 && FlipboardApplication.instance.isTablet && !FlipboardManager.instance.preferences.getBoolean("showAppMode", false)) {
                getMessageView().showWithIcon(R.drawable.progress_check, getString(R.string.done_button));
                // buildSettings reads this same showAppMode key, so the rebuild adds the app mode
                // row to the options section; notifyDataSetChanged then shows it.
                FlipboardManager.instance.preferences.edit().putBoolean("showAppMode", true).apply();
                buildSettings();
                adapter.notifyDataSetChanged();
            }
        }

        ToggleItem item = adapter.getItem(position);
        // A checkable row flips its boolean, reading an absent key as defaultValue. For example,
        // "fullscreen" absent with default false is written as true.
        if (item.checkable) {
            // commit writes synchronously, so the read just below sees the new value. Because the
            // listener is registered while resumed, onSharedPreferenceChanged also runs for this
            // key.
            settingsPreferences.edit().putBoolean(item.prefKey, !settingsPreferences.getBoolean(item.prefKey, item.defaultValue)).commit();
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.settings_click_row_checkbox);
            // The tapped row's checkbox is set straight away instead of waiting for the adapter to
            // rebind it.
            checkBox.setChecked(settingsPreferences.getBoolean(item.prefKey, item.defaultValue));
            adapter.notifyDataSetChanged();
        } else {
            // Rows that are not checkable run their own action, which may open one of the dialogs
            // below.
            item.performAction();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Fullscreen is applied by setting or clearing the window flag, whether it is replayed
        // from onResume or triggered by a toggle.
        if (key.equals("fullscreen")) {
            if (sharedPreferences.getBoolean("fullscreen", false)) {
                this.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (key.equals("application_mode")) {
            // Mode 0 locks portrait; any other value, including the default 2 when the key is
            // absent, lets the user rotate.
            if (settingsPreferences.getInt("application_mode", 2) == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            // The tablet flag is captured before updateApplicationMode recomputes it; if the flag
            // changes, onPause restarts the application.
            boolean wereTabletProfilesEnabled = FlipboardApplication.instance.isTablet;
            FlipboardApplication.instance.updateApplicationMode(sharedPreferences);
            if (wereTabletProfilesEnabled != FlipboardApplication.instance.isTablet) {
                appModeChanged = true;
            }
        } else if (key.equals("enable_ads")
                   || key.equals("enable_audio")
                   || key.equals("enable_topic_tags")
                   || key.equals("enable_new_search")) {
            // These four toggles only take effect after a restart, which onPause performs because
            // this flag is set.
            appModeChanged = true;
        } else if (key.equals("enable_all_hints")) {
            // Hints are reloaded with the current config only when one has already been loaded.
            if (HintManager.instance.config != null) {
                HintManager.instance.loadHints(HintManager.instance.config);
            }
        } else if (key.equals("use_legacy_cover_stories")) {
            Section coverStorySection = FlipboardManager.instance.currentUser.coverStoriesSection;
            // The cover story section gets a delayed ServiceRunnable and an immediate
            // fetchNew(true). A usage event is sent only when the option is turned on, not when it
            // is turned off.
            FlipboardManager.instance.postWithDelay("SettingsActivity:USE_LEGACY_COVER_STORIES",
                    new ServiceRunnable(this, coverStorySection));
            coverStorySection.fetchNew(true);
            if (sharedPreferences.getBoolean("use_legacy_cover_stories", false)) {
                UsageEvent usageEvent = new UsageEvent("event");
                usageEvent.set("id", "UserEnabledLegacyCoverStories");
                usageEvent.submit();
            }
        }
        // Logger toggles are matched by prefix; the substring starts after the four-character
        // "log_" prefix that buildSettings puts on these keys.
        if (key.startsWith("log")) {
            String loggerName = key.substring(4);
            FlipLog.getLogger(loggerName).setEnabled(sharedPreferences.getBoolean(key, false));
        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity without running the base class's back handling.
        finish();
    }

    /**
     * Shared by the options section, after the reveal, and the beta section, so both places build
     * the same row.
     */
    private void addAppModeRow(SettingsSection section) {
        ApplicationModeItem applicationModeItem = new ApplicationModeItem(this,
                getString(R.string.settings_application_mode));
        section.items.add(applicationModeItem);
    }

    /**
     * Builds each dialog by numeric id, from 100 to 117 with no case for 112; any other id goes to
     * the superclass. Each single-choice list is given the index of the stored value as its
     * checked row, and an index of -1 checks none.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;

        AlertDialog.Builder builder = new AlertDialogBuilder(this);
        switch (id) {
            case 100:
                builder.setTitle(R.string.settings_volume_flipping_title);
                // Checks the row whose delay equals the stored "volume_flip_delay", or no row when
                // that value is not in volumeFlipDelays.
                builder.setSingleChoiceItems(volumeFlipLabels, findVolumeFlipIndex(), new VolumeFlipDelayListener(this));
                dialog = builder.create();
                break;
            case 101:
                builder.setTitle(R.string.settings_flip_orientation);
                builder.setSingleChoiceItems(new String[]{
                                getString(R.string.settings_flip_orientation_vertical),
                                getString(R.string.settings_flip_orientation_horizontal),
                                getString(R.string.settings_flip_orientation_auto)},
                        settingsPreferences.getInt("flip_orientation", 2),
                        new FlipOrientationListener(this));
                dialog = builder.create();
                break;
            case 102:
                builder.setTitle(R.string.settings_application_mode);
                builder.setSingleChoiceItems(new String[]{
                                getString(R.string.settings_application_mode_phone),
                                getString(R.string.settings_application_mode_tablet)},
                        Math.min(1, settingsPreferences.getInt("application_mode", 2)),
                        new ApplicationModeListener(this));
                dialog = builder.create();
                break;
            case 103:
                // A copy: the set getStringSet returns must not be changed.
                HashSet<String> serverUrls =
                        new HashSet<String>(settingsPreferences.getStringSet("server_base_urls", new HashSet<String>()));
                // Built-in URLs are merged in after the copy, so the stored set itself is left
                // unchanged.
                serverUrls.addAll(knownServerUrls);
                String currentUrl = settingsPreferences.getString("server_baseurl", serverBaseUrl);
                // HashSet order is not fixed, so the checked row has to be found by searching for
                // the current URL.
                final CharSequence[] items = serverUrls.toArray(new CharSequence[serverUrls.size()]);
                // If no URL matches, the index stays at items.length, one past the last row, so no
                // row is marked.
                int currentSelection = items.length;
                for (int i = 0; i < items.length; i++) {
                    if (currentUrl.equals(items[i].toString())) {
                        currentSelection = i;
                        break;
                    }
                }

                builder.setSingleChoiceItems(items, currentSelection, new ServerUrlListener(this, items, serverUrls));
                // Add, Reset and Cancel are the dialog's three buttons; the list listener also
                // receives the items array and the merged set.
                builder.setPositiveButton("Add", new ServerWarningListener(this));
                builder.setNeutralButton("Reset", new ResetServerListener(this));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 104:
                builder.setTitle("Enter host url");
                final EditText proxyHostInput = new EditText(this);
                String currentHostUrl = settingsPreferences.getString("flipmag_proxy_server",
                        "http://cdn.app.example/mag-beta/mag");
                proxyHostInput.setText(currentHostUrl);
                builder.setView(proxyHostInput);
                builder.setPositiveButton("OK", new FlipmagProxyOkListener(this, proxyHostInput));
                builder.setNeutralButton("Default", new FlipmagProxyDefaultListener(this, proxyHostInput));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 105:
                builder.setTitle(R.string.settings_text_size_title);
                // Checks the row for the stored font size; the default 100 gives row 1, normal.
                builder.setSingleChoiceItems(fontSizeLabels, findFontSizeIndex(), new FontSizeListener(this));
                dialog = builder.create();
                break;
            case 106:
                String localeList[];
                builder.setTitle("Text Override Mode");
                // The checked row is the stored mode, which is also what onPause compares against
                // its snapshot.
                builder.setSingleChoiceItems(textOverrideModeLabels, loadTextOverrideMode(), new TextOverrideModeListener(this));
                dialog = builder.create();
                break;
            case 107:
                builder.setTitle("Analytics");
                builder.setSingleChoiceItems(analyticsTrackerLabels, settingsPreferences.getInt("analytics_tracker", 0), new AnalyticsTrackerListener(this));
                dialog = builder.create();
                break;
            case 108:
                builder.setTitle("Locale Override");
                final String localeBaseList[] = {"System Provided","en_US","en_UK","en_AU","en_CA","fr_FR","de_DE",
                        "es_ES","it_IT","nl_NL","ja_JP","zh_CN","zh_TW","zh_HK","ko_KR","pt_BR","pt_PT","Custom...",};

                final String localeOverride = settingsPreferences.getString("locale_override", null);

                // The search starts at index 1, so "System Provided" stays the choice when nothing
                // matches.
                int defaultIndex = 0;
                for (int i = 1; i < localeBaseList.length; i++) {
                    if (localeBaseList[i].equals(localeOverride)) {
                        defaultIndex = i;
                    }
                }

                // A stored locale that is not in the list is put in front as an extra row and
                // checked at index 0. For example, a stored "sv_SE" gives 19 rows with "sv_SE"
                // first, while a stored "fr_FR" is simply checked at index 5.
                if (defaultIndex == 0 && localeOverride != null && !localeOverride.equals(localeBaseList[0])) {
                    String temp[] = new String[localeBaseList.length + 1];
                    temp[0] = localeOverride;
                    for (int i = 0; i < localeBaseList.length; i++) {
                        temp[i + 1] = localeBaseList[i];
                    }
                    localeList = temp;
                } else {
                    localeList = localeBaseList;
                }

                // The listener receives the list actually shown, which may include the extra first
                // row, together with the stored override.
                builder.setSingleChoiceItems(localeList, defaultIndex, new LocaleDialogListener(this, localeList, localeOverride));
                dialog = builder.create();
                break;
            case 109:
                builder.setTitle("Location Override");
                builder.setSingleChoiceItems(new String[]{"No Override","China",},
                        NetworkUtil.instance.locationOverride == null ? 0 : 1,
                        new LocationOverrideListener(this));
                dialog = builder.create();
                break;
            case 110:
                builder.setTitle("RSS HTML location");
                final EditText html = new EditText(this);
                // With no stored override, the field starts empty.
                String rssHtmlOverride = settingsPreferences.getString("override_rss_html", "");
                html.setText(rssHtmlOverride);
                builder.setView(html);
                builder.setPositiveButton("OK", new RssHtmlOkListener(this, html));
                builder.setNeutralButton("Default", new RssHtmlDefaultListener(this, html));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 111:
                builder.setTitle("Ad manager location");
                final EditText adManagerLocation = new EditText(this);
                String customLocation = settingsPreferences.getString("admanager_location",
                        "http://cdn.app.example/mag-beta/mag/adManager.js");
                adManagerLocation.setText(customLocation);
                builder.setView(adManagerLocation);
                builder.setPositiveButton("OK", new AdManagerOkListener(this, adManagerLocation));
                builder.setNeutralButton("Default", new AdManagerDefaultListener(this, adManagerLocation));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 113:
                builder.setTitle(R.string.settings_mobile_data);
                String[] mobileDataLabels;
                if (FlipboardManager.isChinaRelease) {
                    mobileDataLabels = new String[]{
                            getString(R.string.settings_mobile_data_enabled),
                            getString(R.string.settings_mobile_data_ondemand),
                            getString(R.string.settings_mobile_data_disabled_china)};
                } else {
                    mobileDataLabels = new String[]{
                            getString(R.string.settings_mobile_data_enabled),
                            getString(R.string.settings_mobile_data_ondemand),
                            getString(R.string.settings_mobile_data_disabled)};
                }
                // Maps the stored setting to a row: "enabled" gives 0, "ondemand" 1, "disabled" 2,
                // and any other value leaves -1 so no row is checked.
                int index = -1;
                String setting = NetworkUtil.instance.mobileDataSetting;
                if (setting.equals("enabled")) {
                    index = 0;
                } else if (setting.equals("ondemand")) {
                    index = 1;
                } else if (setting.equals("disabled")) {
                    index = 2;
                }

                builder.setSingleChoiceItems(mobileDataLabels, index, new MobileDataListener(this));
                dialog = builder.create();
                break;
            case 114:
                builder.setTitle(R.string.settings_usage_monitor_baseurl);
                final EditText monitorUrlView = new EditText(this);
                String monitorUrl = settingsPreferences.getString("usage_redirect_monitor_baseurl",
                        "http://monitor.eng.app.example:8080");
                monitorUrlView.setText(monitorUrl);
                builder.setView(monitorUrlView);
                builder.setPositiveButton("OK", new UsageMonitorOkListener(this, monitorUrlView));
                builder.setNeutralButton("Default", new UsageMonitorDefaultListener(this, monitorUrlView));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 115:
                builder.setTitle(R.string.settings_server_baseurl_title);
                final EditText baseUrlView = new EditText(this);
                // When nothing is stored, the field starts with getAdServerUrl, which depends on
                // the beta flag.
                String baseUrl = settingsPreferences.getString("adserver_baseurl", getAdServerUrl());
                baseUrlView.setText(baseUrl);
                builder.setView(baseUrlView);
                builder.setPositiveButton("OK", new AdServerOkListener(this, baseUrlView));
                builder.setNeutralButton("Default", new AdServerDefaultListener(this, baseUrlView));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 116:
                builder.setTitle("Ad Server Internal URL");
                final EditText internalUrlView = new EditText(this);
                String internalUrl = settingsPreferences.getString("adserver_internal_baseurl", "http://flint01.beta.app.example:35468");
                internalUrlView.setText(internalUrl);
                builder.setView(internalUrlView);
                builder.setPositiveButton("Clear", new AdServerInternalClearListener(this, internalUrlView));
                builder.setNeutralButton("Default", new AdServerInternalDefaultListener(this, internalUrlView));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 117:
                builder.setTitle(R.string.settings_server_baseurl_title);
                final EditText addServerUrlView = new EditText(this);
                addServerUrlView.setTextColor(Color.WHITE);
                // Web-address-style text input on a single line.
                addServerUrlView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                addServerUrlView.setSingleLine();
                addServerUrlView.setText("https://.app.example");
                addServerUrlView.setSelection(8);
                builder.setView(addServerUrlView);
                builder.setPositiveButton("Add", new AddServerUrlListener(this, addServerUrlView));
                builder.setNegativeButton("Cancel", new ServerUrlDialogListener(this));
                dialog = builder.create();
                // A separate listener also runs when the add dialog is dismissed, whether by Add,
                // Cancel or back.
                dialog.setOnDismissListener(new AddServerUrlDismissListener(this));
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    final int findVolumeFlipIndex() {
        // The stored delay defaults to 500, giving index 1; a value not in volumeFlipDelays gives
        // -1.
        return indexOfValue(volumeFlipDelays, settingsPreferences.getInt("volume_flip_delay", 500));
    }

    final int findFontSizeIndex() {
        // The stored size defaults to 100, giving index 1; for example, a stored 125 gives 2.
        return indexOfValue(fontSizes, settingsPreferences.getInt("font_size", 100));
    }

    private int loadTextOverrideMode() {
        // Defaults to 0, the "off" row in textOverrideModeLabels.
        return settingsPreferences.getInt("text_override_mode", 0);
    }

    /**
     * Linear search returning the first position holding the value, or -1 if none does.
     */
    private static int indexOfValue(int[] list, int value) {
        int result = -1;
        // The result < 0 test ends the loop at the first match, so duplicates resolve to the
        // lowest index.
        for (int i = 0; result < 0 && i < list.length; i++) {
            if (list[i] == value) {
                result = i;
            }
        }
        return result;
    }

    /**
     * Opens the per-account settings screen with request code 10. It passes the account name,
     * picture URL, screen name and id as extras.
     */
    public static void openServiceSettings(Activity activity, String accountName, String accountId, ServiceAccount serviceAccount) {
        Intent intent = new Intent(activity, ServiceSettingsActivity.class);
        intent.putExtra("account_name", accountName);
        intent.putExtra("account_image", serviceAccount.info.getPictureUrl());
        intent.putExtra("account_username", serviceAccount.info.screenName);
        intent.putExtra("account_id", accountId);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            // Rebuilding recreates every section from current account state, and
            // notifyDataSetChanged then redraws the list.
            buildSettings();
            adapter.notifyDataSetChanged();
        } else if (requestCode == 12345) {
            if (resultCode == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final String getPageId() {
        // Fixed identifier for this screen.
        return "settings";
    }

    public static String getAdServerUrl() {
         // The ad server URL follows the beta flag; it is also the default for dialog 115 while
         // "adserver_baseurl" is unset.
         return FlipboardManager.instance.isExternalBeta ?  "https://ad-beta.app.example" : "https://ad.app.example";
    }
}
