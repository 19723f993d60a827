/*
 * Drives the app end to end under Robolectric against a stub HTTP server, with the debuggable
 * system property set for every test in the class. Each test builds activities from the intents
 * the app would send, clicks their views, and then polls either app state or the stub server's
 * /stats JSON through waitFor until the effect shows. Small helpers replay navigation: opening
 * Sports, an article or the partner's section, and filing a bug report. Two more helpers find a
 * view of a type and find a list option by its text. FlipboardManager.instance and the stub server
 * hold the state that the steps of one test build on.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.RoadBlock;
import flipboard.util.ItemServerApplication;

import java.net.URL;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A debuggable build (as the start runs with -Ddebuggable=true): the menu offers the debug
 * options, whose dumps write their lines to the device log, the request and connection logs fill,
 * the server's experiment group opens the beta settings (whose ad server and server picked there
 * are used at once), the internal ad server's Clear drops the
 * user's state there, the people lists follow and unfollow through the server, a paywalled
 * partner's roadblock (after its free articles) clears its count from its logo, its articles ask a
 * reader without its account to sign in and one without its subscription to subscribe (its
 * subscriber is asked nothing), and a bug report reaches the issue tracker.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugBuildTest {

    /**
     * Runs once before any test here, so the debuggable property is already set when each test's
     * activities are created.
     */
    @BeforeClass
    public static void debuggable() {
        // Sets the property as a start with -Ddebuggable=true would.
        System.setProperty("debuggable", "true");
    }

    /**
     * Runs once after all tests.
     */
    @AfterClass
    public static void notDebuggable() {
        // Clears the property so test classes run later in the same JVM do not see it.
        System.clearProperty("debuggable");
    }

    /**
     * Depth-first, pre-order search of a view tree. The view itself is returned when it has the
     * type. Otherwise each child is searched in index order, and the first hit is returned. Null
     * means no view in the tree matches. For example, a decor view yields the first ListView met
     * while descending through its first children.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup ends
        // the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Copies every adapter item into an array so Arrays.asList(...).indexOf can locate an option
     * by its text. indexOf compares with equals and gives -1 when no item matches.
     */
    private static Object[] items(ListView list) {
        Object[] items = new Object[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getAdapter().getItem(i);
        }
        return items;
    }

    @Test
    public void theDebugMenuIsOfferedAndTheLogsFill() throws Exception {
        // setup() runs create, start and resume, so the screen can build its menu and dialogs.
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        Menu menu = new RoboMenu(screen);
        // The menu is filled by calling onCreateOptionsMenu directly on a RoboMenu, not through an
        // action bar.
        screen.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.debug_menu));
        // Dialog id 0 must build the debug options list.
        assertNotNull("the debug options list", screen.onCreateDialog(0, null));

        // Signing in makes the network calls that fill the connection log checked next.
        AccountScreens.signIn("logs@example.org", "secret1", "Logs");
        assertFalse("the connection log", FlipboardManager.instance.recentMessages.isEmpty());
        // Opens the request log through the intent that GenericFragmentActivity.createIntent
        // builds, then reads the first ListView on its screen.
        GenericFragmentActivity log = Robolectric.buildActivity(GenericFragmentActivity.class,
                GenericFragmentActivity.createIntent(screen, "Request Log", 3)).setup().get();
        ListView rows = first(log.getWindow().getDecorView(), ListView.class);
        assertTrue("the request log lists requests", rows.getAdapter().getCount() > 0);

        // Debug, then each dump: its lines reach the device log
        FlipboardManager.instance.currentUser.addSection(new Section("flipboard/topic/news", "News", "flipboard", null, false), true, "test");
        // Each pair holds the option's text and a fragment that must appear in a "flip" log line
        // after it runs. The News section is added first so that Dump Sections has "title=News,"
        // to print.
        String[][] dumps = {{"Dump Sections", "title=News,"}, {"Dump SharedPrefs", "launch_count = 1"}, {"Clear Watched Files", "deleted "}};
        for (String[] dump : dumps) {
            // Selecting the debug item again each round makes ShadowDialog.getLatestDialog return
            // a fresh options list for this dump.
            screen.onMenuItemSelected(0, menu.findItem(R.id.debug_menu));
            ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
            // The option is found by text, not position, so the order of the options list does not
            // matter.
            int index = Arrays.asList(items(options)).indexOf(dump[0]);
            // Emptying the log first means only lines written by this dump can satisfy the check.
            ShadowLog.clear();
            // The list position is passed as both position and id.
            options.performItemClick(options.getChildAt(index), index, index);
            assertTrue(dump[0], ShadowLog.getLogsForTag("flip").stream().anyMatch(line -> line.msg.contains(dump[1])));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServersExperimentGroupOpensTheBetaSettings() throws Exception {
        AccountScreens.signIn("beta@example.org", "secret1", "Beta");
        // With MediaPlayerService unbindable, bindService calls for it return false under
        // Robolectric while the section screens run.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        // A section read first: its ad query goes to the ad server the app started with.
        URL started = new URL(StubServerApplication.server.baseUrl());
        // The first section opened, read while the ad server is still the one the app started
        // with.
        openSports();
        // askedVia is keyed by host:port. The started authority is the stub server's own, so the
        // ad query must arrive there before any setting changes.
        AccountScreens.waitFor("the first ad query", () -> askedVia(started.getAuthority()).contains("\"query\""));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The server put this user in group 3 or 4 of experiment 43: the beta rows are offered.
        assertTrue(AccountScreens.settingsRow(settings, RequestLogItem.class) >= 0);
        // settingsRow gives the row's index, and a non-negative index is taken to mean the row is
        // listed.
        assertTrue(AccountScreens.settingsRow(settings, AdServerInternalUrlItem.class) >= 0);
        // The Network Log row's index, used below to scroll to it.
        int logs = AccountScreens.settingsRow(settings, NetworkLogItem.class);
        ListView list = (ListView) settings.findViewById(R.id.settings_listview);
        // Scrolls the list so the Network Log row is laid out.
        list.setSelection(logs);
        // Lets the posted layout run before the children are read.
        ShadowLooper.idleMainLooper();
        StubServerApplication.savePng(settings.getWindow().getDecorView(), "beta-settings");
        // ListView children are only the visible rows, so the child index is the row index minus
        // the first visible position. For example, logs = 12 with first visible 10 gives child 2.
        assertTrue(list.getChildAt(logs - list.getFirstVisiblePosition()).isShown());

        // Ad Server URL and Server URL pointed at the same server by another name, after a garbage
        // collection: the next section's ad query and its feed go there, in the same run.
        String picked = "localhost:" + started.getPort();
        // System.gc only requests a collection. runFinalization then runs pending finalizers, and
        // both finish before the URLs are changed.
        System.gc();
        System.runFinalization();
        AccountScreens.tapSettingsRow(settings, AdServerBaseUrlItem.class);
        Dialog ad = ShadowDialog.getLatestDialog();
        // The ad server dialog's text field sits inside its custom area and is found by type.
        first(ad.findViewById(R.id.custom), EditText.class).setText("http://" + picked);
        ShadowLooper.idleMainLooper();
        StubServerApplication.savePng(ad.getWindow().getDecorView(), "ad-server-url");
        // The positive button stores the typed Ad Server URL.
        ad.findViewById(R.id.positive).performClick();
        AccountScreens.tapSettingsRow(settings, ServerBaseUrlItem.class);
        // The Server URL row's first dialog is confirmed, and the latest dialog after that is the
        // one taking a new address.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        first(add.findViewById(R.id.custom), EditText.class).setText("http://" + picked);
        add.findViewById(R.id.positive).performClick();
        ListView servers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        int row = Arrays.asList(items(servers)).indexOf("http://" + picked);
        servers.performItemClick(servers.getChildAt(row), row, row);
        // A second section is opened so that its ad query and feed are made after both URLs were
        // picked.
        openSports();
        AccountScreens.waitFor("the ad query via the picked Ad Server URL", () -> askedVia(picked).contains("\"query\""));
        // The feed check looks for paths under "v1" through the picked host.
        AccountScreens.waitFor("the feed via the picked Server URL", () -> askedVia(picked).contains("\"v1\""));
    }

    /** Opens Sports by its link, as the app does. */
    private static void openSports() throws Exception {
        // Building FlipboardUrlHandler with the VIEW intent lets it handle the showSection link.
        Robolectric.buildActivity(FlipboardUrlHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showSection/flipboard/topic/sports?title=Sports"))).setup();
        // The section screen it started is then taken.
        HomeFromFirstRunTest.next(SectionTabletActivity.class);
    }

    /** The first parts of the paths the stub server was asked under this host name and port. */
    private static String askedVia(String host) {
        try {
            // Reads stats.hosts from /stats and gives the entry for this host. optString returns
            // "" for a host never asked, so a contains check fails and waitFor keeps polling.
            // Checked exceptions are wrapped because the callers use this inside lambdas.
            return new JSONObject(AccountScreens.server("/stats")).getJSONObject("stats").getJSONObject("hosts").optString(host);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** In the feed-first drawer, Followers opens the user's followers; a row's Follow and then Following go to the server's follow graph. */
    @Test
    public void aFollowerIsFollowedBackAndUnfollowedFromTheDrawersFollowersList() throws Exception {
        // person returns Bob's user id.
        String bob = AccountScreens.person("bob", "Bob Stone");
        // commit writes the preference synchronously, before firstRun reads it.
        FlipboardManager.instance.preferences.edit().putBoolean("settings_feed_first", true).commit();
        HomeFromFirstRunTest.firstRun();
        SectionTabletActivity feed = HomeFromFirstRunTest.next(SectionTabletActivity.class);
        String eve = FlipboardManager.instance.currentUser.uid;
        // Makes Bob a follower of Eve on the server, so he is listed under her Followers. The
        // follow-back below then reads Bob's followers.
        AccountScreens.server("/v1/social/follow/" + bob, "serviceUserid", eve);

        AdapterView<?> grid = (AdapterView<?>) feed.findViewById(R.id.left_drawer_toc_grid);
        int followers = 0;
        // Scans the drawer grid from index 0 until a section's title equals the Followers tile
        // text.
        while (!feed.getString(R.string.toc_follow_tile_followers).equals(((Section) grid.getAdapter().getItem(followers)).getTitle())) {
            followers++;
        }
        // The grid itself is passed as the clicked view, along with the tile's position and id.
        grid.performItemClick(grid, followers, followers);
        GenericFragmentActivity list = HomeFromFirstRunTest.next(GenericFragmentActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.user_list_view);
        // populateItems makes the ListView create its child rows. Polling lasts until the first
        // row has a title view, which shows that the loaded user is rendered.
        AccountScreens.waitFor("Bob in the list", () -> {
            Shadows.shadowOf(rows).populateItems();
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.title) != null;
        });
        // The same row view is kept and re-read below, so the checks rely on the row switching its
        // buttons in place.
        View row = rows.getChildAt(0);
        row.findViewById(R.id.follow_button).performClick();
        // The follow must reach the server's graph, seen as Eve's userID among Bob's followers.
        AccountScreens.waitFor("Eve follows Bob on the server", () -> AccountScreens.followers(bob).contains("\"userID\":\"" + eve + "\""));
        AccountScreens.waitFor("the row shows Following", () -> row.findViewById(R.id.following_button).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.follow_button).getVisibility() != View.VISIBLE);

        // Tapping Following unfollows, and the row is expected to switch back to Follow.
        row.findViewById(R.id.following_button).performClick();
        AccountScreens.waitFor("Eve no longer follows Bob", () -> !AccountScreens.followers(bob).contains("\"userID\":\"" + eve + "\""));
        AccountScreens.waitFor("the row shows Follow", () -> row.findViewById(R.id.follow_button).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearDropsTheUsersStateOnTheInternalAdServer() throws Exception {
        // signIn returns the new user's uid, which is used for the ad event.
        String uid = AccountScreens.signIn("dev@example.org", "secret1", "Dev");
        // Records one ad impression for this user, so /stats counts a single ad event.
        AccountScreens.server("/impression", "user_id", uid);
        assertTrue(AccountScreens.server("/stats").contains("\"adEvents\":1"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The dialog settings builds for id 116 is shown and confirmed. The ad server must then
        // report zero events.
        Dialog clear = settings.onCreateDialog(116, null);
        clear.show();
        clear.findViewById(R.id.positive).performClick();
        // The state is dropped asynchronously, so /stats is polled. Exceptions are rethrown
        // unchecked because the supplier cannot throw checked ones.
        AccountScreens.waitFor("the ad server drops the state", () -> {
            try {
                return AccountScreens.server("/stats").contains("\"adEvents\":0");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        SharedPreferences prefs = settings.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // The internal ad server URL stored in the settings preferences is the stub server's base
        // URL.
        assertEquals(StubServerApplication.server.baseUrl(), prefs.getString("adserver_internal_baseurl", null));

        // A server address added and the list opened again: the stored list holds just that one.
        Dialog add = settings.onCreateDialog(117, null);
        add.show();
        first(add.findViewById(R.id.custom), EditText.class).setText("https://dev.app.example");
        // Confirms the typed address as an added server.
        add.findViewById(R.id.positive).performClick();
        // Dialog id 103 rebuilds the server list from the stored set.
        settings.onCreateDialog(103, null);
        // Exactly one stored address means only the added one is kept in server_base_urls.
        assertEquals(1, prefs.getStringSet("server_base_urls", null).size());
    }

    /** From the section's overflow, Report bug: the form sent with this email, until the issue's link is offered. */
    private static ReportIssueActivity report(SectionTabletActivity section, FLActionBar bar, String email) throws Exception {
        // Selects Report bug from the section's menu, with -1 as the feature id.
        section.onMenuItemSelected(-1, bar.getMenu().findItemById(R.id.debug_report_bug));
        // The report form started by that selection.
        ReportIssueActivity form = HomeFromFirstRunTest.next(ReportIssueActivity.class);
        form.emailEdit.setText(email);
        form.summaryEdit.setText("The cover has no picture");
        ((FLActionBar) form.findViewById(R.id.report_issue_action_bar)).getMenu().getItemAt(0).getActionView().performClick();
        // The share dialog appears only after the server answers the submit, so it is polled for.
        AccountScreens.waitFor("the issue's link", () -> form.shareDialog != null && form.shareDialog.isShowing());
        return form;
    }

    @Test
    public void aBugReportFromASectionLandsAtTheIssueTrackerUnderItsNewKey() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // MediaPlayerService is made unbindable for the section screen, as in the beta settings
        // test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Section news = AccountScreens.signInFollowing("flipboard/topic/news");
        SectionTabletActivity section = Robolectric.buildActivity(SectionTabletActivity.class,
                news.createIntent(app, new Bundle())).setup().get();
        // More than one page means the section's items have loaded.
        AccountScreens.waitFor("the section's pages", () -> section.sectionFragment.flipView.getNumberOfPages() > 1);
        FLActionBar bar = MagazineTestSupport.actionBarOf(section.sectionFragment.flipView.getCurrentView());
        // Report bug must sit in the bar's overflow, not among its shown buttons.
        assertTrue(bar.getOverflowItems().contains(bar.getMenu().findItemById(R.id.debug_report_bug)));

        // A reporter the tracker knows: the issue is theirs, and its link is copied with its key.
        ReportIssueActivity form = report(section, bar, "mira@example.org");
        View shown = form.shareDialog.getWindow().getDecorView();
        StubServerApplication.savePng(shown, "report-issue");
        // The dialog's message names the new key and the reporter the tracker matched.
        assertEquals("Created issue with id AND-1 as user mira",
                ((FLTextViewInterface) shown.findViewById(R.id.message)).getText().toString());
        // The first FLButton in the dialog copies the issue's link.
        first(shown, FLButton.class).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the browse path of key AND-1.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/browse/AND-1"));

        // One it does not know: the issue lands without a reporter; Email shares its key.
        MagazineTestSupport.install(new Intent(Intent.ACTION_CHOOSER), "android", "ChooserActivity");
        // The second report, from an email the tracker does not know, takes AND-2.
        form = report(section, bar, "nobody@example.org");
        ((ViewGroup) first(form.shareDialog.getWindow().getDecorView(), FLButton.class).getParent()).getChildAt(1).performClick();
        // The Email button started a chooser. Its EXTRA_INTENT holds the mail intent, whose text
        // carries the link.
        Intent chooser = Shadows.shadowOf(form).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("/browse/AND-2"));

        // The stub server keeps the issues in creation order: index 0 is the first report and
        // index 1 the second.
        JSONArray issues = new JSONObject(AccountScreens.server("/stats")).getJSONObject("stats").getJSONArray("issues");
        JSONObject known = issues.getJSONObject(0).getJSONObject("fields");
        assertEquals("mira", known.getJSONObject("reporter").getString("name"));
        assertEquals("The cover has no picture", known.getString("summary"));
        assertEquals("1", known.getJSONObject("issuetype").getString("id"));  // the form's Bug
        // The description must carry both the feed data and the item data.
        assertTrue(known.getString("description").contains("Feed data: Section["));
        assertTrue(known.getString("description").contains("Item data: "));
        // The first attachment of the first issue must have a non-zero size.
        assertTrue(issues.getJSONObject(0).getJSONArray("attachments").getJSONObject(0).getInt("size") > 0);
        assertEquals("AND-2", issues.getJSONObject(1).getString("key"));
        // The second issue has no reporter field at all.
        assertFalse(issues.getJSONObject(1).getJSONObject("fields").has("reporter"));
    }

    /**
     * The partner's section, opened once the app has the server's services.json and
     * dynamicStrings.json (it downloads them in the background at start) with the partner's entries.
     */
    private static Section partnerSection() throws InterruptedException {
        // Polls until the service config marks nytimes as a subscription service. The strings
        // check passes once localizeString returns something other than the key it was given.
        ItemServerApplication.waitFor("the partner's service and strings", () ->
                FlipboardManager.instance.getServiceConfig("nytimes").isSubscriptionService
                && !"NYTMeteringStatusDay".equals(FlipboardManager.instance.localizeString("NYTMeteringStatusDay")));
        // Only after both downloads is the world section opened and fetched.
        return ItemServerApplication.openAndFetch("nytimes/section/world");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPartnersArticlesAreMeteredToItsRoadblockWhoseLogoClearsTheCount() throws Exception {
        ItemServerApplication.signUp("reader@example.org");
        Section world = partnerSection();
        // Three articles a day are free; the fourth shows the partner's roadblock.
        for (String id : new String[] {"ledger-1", "ledger-2", "ledger-3"}) {
            assertNull(first(openArticle(world, id).getWindow().getDecorView(), RoadBlock.class));
        }
        // The fourth article of the day is over the limit.
        DetailActivity blocked = openArticle(world, "ledger-4");
        View root = blocked.getWindow().getDecorView();
        assertTrue(first(root, RoadBlock.class).isShown());
        // The count text shown on the roadblock.
        assertEquals("3 of 3 free articles read today", ((FLStaticTextView) root.findViewById(R.id.read_count)).getText().toString());
        StubServerApplication.savePng(root, "roadblock");

        // Sign in opens the partner's sign-in page on the server, which joins the account.
        blocked.findViewById(R.id.sign_in_link).performClick();
        // The activity the sign-in link started is built as the partner's login screen.
        ServiceLoginActivity login = Robolectric.buildActivity(ServiceLoginActivity.class,
                shadowOf(blocked).getNextStartedActivity()).setup().get();
        WebView web = AccountScreens.findWebView(login.getWindow().getDecorView());
        // submitLoginForm posts the credentials to the page the WebView last loaded and returns
        // the URL to go to next.
        String next = AccountScreens.submitLoginForm(shadowOf(web).getLastLoadedUrl(), "ledgerreader", "pw");
        // Handing that URL to the WebView client replays the navigation the WebView would report.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        // The account is added asynchronously, so it is polled for.
        AccountScreens.waitFor("the partner account", () -> FlipboardManager.instance.currentUser.getAccount("nytimes") != null);
        // Subscribe opens the sign-in page to subscribe.
        DetailActivity again = openArticle(world, "ledger-4");
        again.findViewById(R.id.subscribe_link).performClick();
        // The subscribe link starts the login screen with its "subscribe" extra set to true.
        assertTrue(shadowOf(again).getNextStartedActivity().getBooleanExtra("subscribe", false));

        // In a debuggable build the logo clears the count: the article opens again.
        DetailActivity cleared = openArticle(world, "ledger-4");
        // Tapping the logo in this debuggable build clears the day's count and finishes the
        // article.
        cleared.findViewById(R.id.background_image).performClick();
        assertTrue(cleared.isFinishing());
        // A fresh open of the same article then shows no roadblock.
        assertNull(first(openArticle(world, "ledger-4").getWindow().getDecorView(), RoadBlock.class));
    }

    @Test
    public void aPartnersArticleAsksAReaderToSignInThenToSubscribeAndItsSubscriberNothing() throws Exception {
        ItemServerApplication.signUp("guest@example.org");
        Section world = partnerSection();
        DetailActivity article = openArticle(world, "ledger-1");
        View root = article.getWindow().getDecorView();
        // A new user without the partner's account sees the service prompt.
        assertTrue(root.findViewById(R.id.service_prompt).isShown());
        assertEquals("Already a subscriber? Sign in to read the Ledger in full.",
                ((TextView) root.findViewById(R.id.service_prompt_description)).getText().toString());
        FLButton button = (FLButton) root.findViewById(R.id.service_button);
        assertEquals("Sign in to The Daily Ledger", button.getText().toString());
        StubServerApplication.savePng(root, "service_prompt");

        // The button's link opens the partner's sign-in page on the server.
        button.performClick();
        // The button starts a URL handler, which is built so it can start the next activity.
        Robolectric.buildActivity(FlipboardUrlHandler.class, shadowOf(article).getNextStartedActivity()).setup();
        // The handler's next activity is read from the application's shadow, not from the
        // article's.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("nytimes", next.getStringExtra("service"));
        ServiceLoginActivity login = Robolectric.buildActivity(ServiceLoginActivity.class, next).setup().get();
        WebView web = AccountScreens.findWebView(login.getWindow().getDecorView());
        // The login page loaded is the partner's own sign-in page.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("loginService=nytimes"));

        // Signed in there without a subscription, the reader is asked to subscribe; the button opens the partner's subscribe page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AccountScreens.submitLoginForm(shadowOf(web).getLastLoadedUrl(), "ledgerreader", "pw"));
        // The account appears asynchronously after the login.
        AccountScreens.waitFor("the partner account", () -> FlipboardManager.instance.currentUser.getAccount("nytimes") != null);
        article = openArticle(world, "ledger-1");
        root = article.getWindow().getDecorView();
        assertEquals("Subscribe to read the Ledger in full on your phone.", ((TextView) root.findViewById(R.id.service_prompt_text1)).getText().toString());
        button = (FLButton) root.findViewById(R.id.service_button);
        assertEquals("Subscribe to The Daily Ledger", button.getText().toString());
        StubServerApplication.savePng(root, "service_prompt_subscribe");
        // The partner's subscribe page on the stub server.
        String subscribe = StubServerApplication.server.baseUrl() + "/page/ledger-subscribe";
        // Installs a browser for that URL so the VIEW intent resolves to an activity.
        MagazineTestSupport.install(new Intent(Intent.ACTION_VIEW, Uri.parse(subscribe)), "org.example.browser", "Browser");
        button.performClick();
        // The button opens the subscribe page's URL.
        assertEquals(subscribe, shadowOf(article).getNextStartedActivity().getDataString());

        // The partner's subscriber (its level "all" on the server) has full access: no prompt.
        login = Robolectric.buildActivity(ServiceLoginActivity.class, next).setup().get();
        web = AccountScreens.findWebView(login.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AccountScreens.submitLoginForm(shadowOf(web).getLastLoadedUrl(), "ledgersubscriber", "pw"));
        // The account already exists, so the wait is for its screen name to change to the
        // subscriber's.
        AccountScreens.waitFor("the subscriber", () -> "ledgersubscriber".equals(FlipboardManager.instance.currentUser.getAccount("nytimes").info.screenName));
        // The server records the subscriber's level as "all".
        assertTrue(AccountScreens.server("/v1/flipboard/userInfo/" + FlipboardManager.instance.currentUser.uid).contains("\"subscriptionLevel\":\"all\""));
        assertFalse(openArticle(world, "ledger-1").findViewById(R.id.service_prompt).isShown());
    }

    /** Opens an article of the section as the section screen does. */
    private static DetailActivity openArticle(Section section, String id) throws Exception {
        // Only the section id and the current item id are sent. Unlike the item-list intents, this
        // one carries no extra_item_ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", section.getSectionId()).putExtra("extra_current_item", id);
        DetailActivity article = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Runs the work the activity posted while opening, so the page's views are in place when
        // it is returned.
        ShadowLooper.idleMainLooper();
        return article;
    }
}
