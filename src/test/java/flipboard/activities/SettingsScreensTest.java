/*
 * Exercises the settings sub-screens against the stub server, signing in first where the user's
 * state matters and then waiting for the server's copy of that state to change. Choices are made
 * with AccountScreens' dialog helpers, row clicks and view taps; the assertions look at local
 * objects first (user state, section meta, preferences) and then poll the server's state string
 * for the same change. Other tests hold the server's lock, or stop it, to see loading and failure
 * states, and check started intents for About's bug mail and the help and terms pages.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.pickDialogChoice;
import static flipboard.activities.AccountScreens.pressDialogButton;
import static flipboard.activities.AccountScreens.signInFollowing;
import static flipboard.activities.AccountScreens.waitForServerState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.MutedAuthor;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.stubserver.StubServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The settings sub-screens: a layout density picked for everywhere and for one section, and an
 * author unmuted from its one-line row, and a notification type turned off reach the user state the server keeps; a
 * content cache size is stored once the change is confirmed; About mails a bug report that carries
 * the device id it shows; the settings screens show no spinner at rest, and the edition switcher
 * one while its editions load, and says so when they could not be loaded.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class SettingsScreensTest {

    @Test
    public void densityForEverywhereAndForASectionReachesTheServer() throws Exception {
        Section travel = signInFollowing("flipboard/topic/travel");
        User user = FlipboardManager.instance.currentUser;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsDensityActivity.class).putExtra("sid", travel.getFeedId());
        SettingsDensityActivity activity = Robolectric.buildActivity(SettingsDensityActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.settings_listview);

        // Row 1 is everywhere (auto, high, low), row 2 the section (same as everywhere, auto, high, low).
        list.performItemClick(null, 1, 1);
        pickDialogChoice(activity, "display_options", 1);
        list.performItemClick(null, 2, 2);
        // The section row puts "same as everywhere" first, so choice 3 is low.
        pickDialogChoice(activity, "display_options", 3);

        assertEquals(Section.HIGH_DENSITY, user.userState.data.settings.prominenceOverrideType);
        assertEquals(Section.LOW_DENSITY, travel.meta.prominenceOverrideType);
        // The adapter row must carry the new value, not just the user state.
        assertEquals("the list shows the new choice", Section.HIGH_DENSITY, ((GlobalDensityItem) activity.adapter.getRow(1)).density);
        // The server's state is matched as JSON text; both override types must be present, one
        // from the user settings and one from the section.
        waitForServerState(user.uid, "both densities", state -> state.contains("\"prominenceOverrideType\":\"highDensity\"")
                && state.contains("\"prominenceOverrideType\":\"lowDensity\""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unmutingAnAuthorReachesTheServer() throws Exception {
        signInFollowing("flipboard/topic/travel");
        MutedAuthor author = new MutedAuthor();
        author.authorId = "77";
        author.authorUsername = "carl";
        author.serviceName = "flipboard";
        author.authorDisplayName = "Carl Loud";
        FlipboardManager.instance.currentUser.muteAuthors(Collections.singletonList(author), null);
        User user = FlipboardManager.instance.currentUser;
        // Waiting until the server holds the muted author first means its later absence there
        // proves the unmute was sent.
        waitForServerState(user.uid, "the muted author", state -> state.contains("Carl Loud"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountScreens.tapSettingsRow(settings, MutedAuthorsItem.class);
        ActivityController<MuteActivity> controller = Robolectric.buildActivity(MuteActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.settings_listview);
        // Two rows: the header and the single muted author.
        AccountScreens.waitFor("the rows", () -> list.getChildCount() == 2);
        // Row 0 is the "hidden everywhere" header; the author's row is one line: the service icon, the name, the box.
        View row = list.getChildAt(1);
        View box = row.findViewById(R.id.checkmark);
        HomeFromFirstRunTest.assertBeside(row.findViewById(R.id.service_icon), row.findViewById(R.id.author_name));
        HomeFromFirstRunTest.assertBeside(row.findViewById(R.id.author_name), box);
        // A row under twice the checkbox height can hold only one line of content, which together
        // with the beside checks confirms the single-line layout.
        assertTrue(row.getHeight() + " high", row.getHeight() < 2 * box.getHeight());
        // Native graphics mode gives real measured sizes for the layout checks above and lets the
        // screen be saved as an image.
        StubServerApplication.savePng(controller.get().getWindow().getDecorView(), "mute_list");
        HomeFromFirstRunTest.tap(box);
        // The unmute is checked only after the activity is paused.
        controller.pause();

        assertTrue(FlipboardManager.instance.currentUser.userState.data.settings.mutedAuthors.isEmpty());
        waitForServerState(user.uid, "the author unmuted", state -> !state.contains("Carl Loud"));
    }

    @Test
    public void aNotificationTypeTurnedOffReachesTheServerWhenTheScreenCloses() throws Exception {
        signInFollowing("flipboard/topic/travel");
        // The rows come from the config's whitelist, so the screen is opened only after the config
        // has loaded.
        AccountScreens.waitFor("the server's config", () -> FlipboardManager.instance.getCurrentConfig().whitelist != null);
        ActivityController<NotificationSettingsActivity> controller = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.settings_listview);
        Shadows.shadowOf(list).populateItems();
        // One row per type the config lists (follow, like), on by default, labelled from the dynamic strings.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Likes of your items", ((TextView) list.getChildAt(1).findViewById(R.id.settings_click_row_text)).getText().toString());
        // a row is one line: its name, and its checkbox at its right on the same height
        View row = list.getChildAt(1);
        View name = row.findViewById(R.id.settings_click_row_text);
        View box = row.findViewById(R.id.settings_click_row_checkbox);
        HomeFromFirstRunTest.assertBeside(name, box);
        assertTrue(row.getHeight() + " high", row.getHeight() < 2 * box.getHeight());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The test expects the change to reach the server only as the screen closes, hence the
        // full teardown before the checks.
        controller.pause().stop().destroy();

        String uid = FlipboardManager.instance.currentUser.uid;
        // Boolean.FALSE, not null, shows like was turned off explicitly rather than never set.
        assertEquals(Boolean.FALSE, FlipboardManager.instance.currentUser.getNotificationSettings().get("like"));
        // Only like may be off on the server; follow must not have been turned off along with it.
        waitForServerState(uid, "the notification settings", state -> state.contains("\"like\":false") && !state.contains("\"follow\":false"));
    }

    @Test
    public void settingsShowNoSpinnerAtRestAndTheEditionSwitcherOneWhileItsEditionsLoad() throws Exception {
        SettingsActivity settings;
        SwitchContentGuideActivity switcher;
        // The server holds its replies: the editions, not yet on the device, are loading.
        synchronized (StubServerApplication.server) {
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertFalse(settings.findViewById(R.id.loading_indicator_spinner).isShown());
            // With no spinner row shown, the header starts exactly where the action bar ends.
            assertEquals("nothing between the bar and the header", settings.findViewById(R.id.action_bar).getBottom(),
                    settings.findViewById(R.id.settings_header_text).getTop());
            AccountScreens.tapSettingsRow(settings, ContentGuideItem.class);
            switcher = Robolectric.buildActivity(SwitchContentGuideActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
            assertTrue(switcher.findViewById(R.id.loading_indicator_spinner).isShown());
        }
        ListView list = (ListView) switcher.findViewById(R.id.settings_listview);
        // Leaving the block releases the server; three editions arriving marks the end of loading.
        AccountScreens.waitFor("the editions", () -> list.getAdapter().getCount() == 3);
        assertFalse(switcher.findViewById(R.id.loading_indicator_spinner).isShown());
        assertTrue(list.isShown());
        assertFalse(switcher.findViewById(R.id.loading_fail_text_layout).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theEditionSwitcherSaysSoWhenItsEditionsCouldNotBeLoaded() throws Exception {
        // With the server stopped the edition request fails, so the switcher must show its failure
        // text instead of the list.
        StubServerApplication.server.stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountScreens.tapSettingsRow(settings, ContentGuideItem.class);
        SwitchContentGuideActivity switcher = Robolectric.buildActivity(SwitchContentGuideActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        View screen = switcher.getWindow().getDecorView();
        String failed = switcher.getString(R.string.content_guide_editions_load_failed);
        // The failure text is looked up from the app's string resource, so the check holds
        // whatever its wording.
        AccountScreens.waitFor("the failure", () -> HomeFromFirstRunTest.withText(screen, failed) != null);
        HomeFromFirstRunTest.assertOnScreen(HomeFromFirstRunTest.withText(screen, failed));
        assertFalse(switcher.findViewById(R.id.settings_listview).isShown());
        StubServerApplication.savePng(screen, "edition_switcher_failed");
    }

    /**
     * Clicks every Button in the subtree whose text equals the given one, not just the first.
     */
    private static void tapButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tapButton(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aboutShowsTheDeviceIdAndMailsABugReportWithIt() throws Exception {
        // The device's chooser, which the mail is handed to.
        ComponentName chooserActivity = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Registers the system chooser with an ACTION_CHOOSER filter so that starting a chooser
        // intent resolves to an activity.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooserActivity);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(chooserActivity, new IntentFilter(Intent.ACTION_CHOOSER));
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String udid = FlipboardManager.instance.udid;
        assertEquals(udid, ((FLTextViewInterface) activity.findViewById(R.id.about_udid)).getText().toString());

        tapButton(activity.getWindow().getDecorView(), activity.getString(R.string.about_email_bug_report));

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The chooser carries the mail intent as its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // All attached files are read as UTF-8 and joined, so the device id and preferences may
        // appear in any of them.
        String attached = "";
        for (Uri file : mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            attached += new String(Files.readAllBytes(new File(file.getPath()).toPath()), "UTF-8");
        }
        assertTrue(attached, attached.contains("Device Identifier: " + udid));
        // The stub server's base URL is stored among the preferences, so its value appears in the
        // report.
        assertTrue("the preferences go along", attached.contains("server_baseurl: http://127.0.0.1:"));
    }

    @Test
    public void aCacheSizeIsStoredOnceConfirmed() throws Exception {
        CacheConfigActivity activity = Robolectric.buildActivity(CacheConfigActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.settings_listview);
        // The label picked below must differ from the default "128MB", or storing it could not be
        // told apart from storing nothing.
        String size = SettingsActivity.cacheSizeLabels[0];
        assertFalse(size.equals("128MB"));

        // Row 2 opens the cache size dialog.
        list.performItemClick(null, 2, 2);
        pickDialogChoice(activity, "cache_size", 0);
        // Before confirmation the stored value reads as the default, whether the key is absent or
        // holds "128MB".
        assertEquals("128MB", activity.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).getString("cache_size", "128MB"));
        // Leaving the screen raises the confirmation dialog; only its positive button stores the
        // picked size and lets the activity finish.
        activity.onBackPressed();
        pressDialogButton(activity, "cache_confirmation", R.id.positive);

        assertEquals(size, activity.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE).getString("cache_size", null));
        assertTrue(activity.isFinishing());
    }

    /** The web page the DetailActivity that the app started last shows. */
    private static String pageShownNext(FlipboardActivity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        return Shadows.shadowOf(AccountScreens.findWebView(detail.getWindow().getDecorView())).getLastLoadedUrl();
    }


    @Test
    public void helpAndTheTermsOpenTheServersPagesInTheApp() throws Exception {
        // The help row needs the server's config, so the settings screen opens only once the
        // device id has been received.
        AccountScreens.waitFor("the server's config", () -> FlipboardManager.instance.getCurrentConfig().deviceId != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountScreens.tapSettingsRow(settings, HelpshiftItem.class);
        String base = StubServerApplication.server.baseUrl();
        assertEquals(base + "/page/help", pageShownNext(settings));

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tapButton(about.getWindow().getDecorView(), "Terms of use");
        assertEquals(base + "/page/terms", pageShownNext(about));
        // The stub server's terms page itself contains the word "terms".
        assertTrue(AccountScreens.server("/page/terms").contains("terms"));
    }
}
