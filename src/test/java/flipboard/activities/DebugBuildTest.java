package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

/**
 * A debuggable build (as the start runs with -Ddebuggable=true): the menu offers the debug
 * options, the request and connection logs fill, the internal ad server's Clear
 * drops the user's state there, and the people lists follow and unfollow through the server.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class DebugBuildTest {

    @BeforeClass
    public static void debuggable() {
        System.setProperty("debuggable", "true");
    }

    @AfterClass
    public static void notDebuggable() {
        System.clearProperty("debuggable");
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theDebugMenuIsOfferedAndTheLogsFill() throws Exception {
        CreateAccountActivity screen = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        Menu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.debug_menu));
        assertNotNull("the debug options list", screen.onCreateDialog(0, null));

        AccountScreens.signIn("logs@example.org", "secret1", "Logs");
        assertFalse("the connection log", FlipboardManager.instance.recentMessages.isEmpty());
        GenericFragmentActivity log = Robolectric.buildActivity(GenericFragmentActivity.class,
                GenericFragmentActivity.createIntent(screen, "Request Log", 3)).setup().get();
        ListView rows = first(log.getWindow().getDecorView(), ListView.class);
        assertTrue("the request log lists requests", rows.getAdapter().getCount() > 0);
    }

    /** In the feed-first drawer, Followers opens the user's followers; a row's Follow and then Following go to the server's follow graph. */
    @Test
    public void aFollowerIsFollowedBackAndUnfollowedFromTheDrawersFollowersList() throws Exception {
        String bob = AccountScreens.server("/v1/flipboard/create", "username", "bob", "password", "secret1", "realName", "Bob Stone")
                .replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        FlipboardManager.instance.preferences.edit().putBoolean("settings_feed_first", true).commit();
        HomeFromFirstRunTest.firstRun();
        SectionTabletActivity feed = HomeFromFirstRunTest.next(SectionTabletActivity.class);
        String eve = FlipboardManager.instance.currentUser.uid;
        AccountScreens.server("/v1/social/follow/" + bob, "serviceUserid", eve);

        AdapterView<?> grid = (AdapterView<?>) feed.findViewById(R.id.left_drawer_toc_grid);
        int followers = 0;
        while (!feed.getString(R.string.toc_follow_tile_followers).equals(((Section) grid.getAdapter().getItem(followers)).getTitle())) {
            followers++;
        }
        grid.performItemClick(grid, followers, followers);
        GenericFragmentActivity list = HomeFromFirstRunTest.next(GenericFragmentActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.user_list_view);
        AccountScreens.waitFor("Bob in the list", () -> {
            Shadows.shadowOf(rows).populateItems();
            return rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.title) != null;
        });
        View row = rows.getChildAt(0);
        row.findViewById(R.id.follow_button).performClick();
        AccountScreens.waitFor("Eve follows Bob on the server", () -> followers(bob).contains("\"userID\":\"" + eve + "\""));
        AccountScreens.waitFor("the row shows Following", () -> row.findViewById(R.id.following_button).getVisibility() == View.VISIBLE
                && row.findViewById(R.id.follow_button).getVisibility() != View.VISIBLE);

        row.findViewById(R.id.following_button).performClick();
        AccountScreens.waitFor("Eve no longer follows Bob", () -> !followers(bob).contains("\"userID\":\"" + eve + "\""));
        AccountScreens.waitFor("the row shows Follow", () -> row.findViewById(R.id.follow_button).getVisibility() == View.VISIBLE);
    }

    private static String followers(String uid) {
        try {
            return AccountScreens.server("/v1/social/followers/" + uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void clearDropsTheUsersStateOnTheInternalAdServer() throws Exception {
        String uid = AccountScreens.signIn("dev@example.org", "secret1", "Dev");
        AccountScreens.server("/impression", "user_id", uid);
        assertTrue(AccountScreens.server("/stats").contains("\"adEvents\":1"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        Dialog clear = settings.onCreateDialog(116, null);
        clear.show();
        clear.findViewById(R.id.positive).performClick();
        AccountScreens.waitFor("the ad server drops the state", () -> {
            try {
                return AccountScreens.server("/stats").contains("\"adEvents\":0");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        SharedPreferences prefs = settings.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        assertEquals(StubServerApplication.server.baseUrl(), prefs.getString("adserver_internal_baseurl", null));

        // A server address added and the list opened again: the stored list holds just that one.
        Dialog add = settings.onCreateDialog(117, null);
        add.show();
        first(add.findViewById(R.id.custom), EditText.class).setText("https://dev.app.example");
        add.findViewById(R.id.positive).performClick();
        settings.onCreateDialog(103, null);
        assertEquals(1, prefs.getStringSet("server_base_urls", null).size());
    }
}
