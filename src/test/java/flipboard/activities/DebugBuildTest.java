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
import android.widget.EditText;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * A debuggable build (as the start runs with -Ddebuggable=true): the menu offers the debug
 * options, whose dumps write their lines to the device log, the request and connection logs fill,
 * and the internal ad server's Clear drops the user's state there.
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

    private static Object[] items(ListView list) {
        Object[] items = new Object[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = list.getAdapter().getItem(i);
        }
        return items;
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

        // Debug, then each dump: its lines reach the device log
        FlipboardManager.instance.currentUser.addSection(new Section("flipboard/topic/news", "News", "flipboard", null, false), true, "test");
        String[][] dumps = {{"Dump Sections", "title=News,"}, {"Dump SharedPrefs", "launch_count = 1"}, {"Clear Watched Files", "deleted "}};
        for (String[] dump : dumps) {
            screen.onMenuItemSelected(0, menu.findItem(R.id.debug_menu));
            ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
            int index = Arrays.asList(items(options)).indexOf(dump[0]);
            ShadowLog.clear();
            options.performItemClick(options.getChildAt(index), index, index);
            assertTrue(dump[0], ShadowLog.getLogsForTag("flip").stream().anyMatch(line -> line.msg.contains(dump[1])));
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
