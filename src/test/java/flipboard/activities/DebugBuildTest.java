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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.fakes.RoboMenu;

/**
 * A debuggable build (as the start runs with -Ddebuggable=true): the menu offers the debug
 * options, the request and connection logs fill, the server's experiment group opens the beta
 * settings, and the internal ad server's Clear drops the user's state there.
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

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theServersExperimentGroupOpensTheBetaSettings() throws Exception {
        AccountScreens.signIn("beta@example.org", "secret1", "Beta");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The server put this user in group 3 or 4 of experiment 43: the beta rows are offered.
        assertTrue(AccountScreens.settingsRow(settings, RequestLogItem.class) >= 0);
        assertTrue(AccountScreens.settingsRow(settings, AdServerInternalUrlItem.class) >= 0);
        int logs = AccountScreens.settingsRow(settings, NetworkLogItem.class);
        ListView list = (ListView) settings.findViewById(R.id.settings_listview);
        list.setSelection(logs);
        ShadowLooper.idleMainLooper();
        StubServerApplication.savePng(settings.getWindow().getDecorView(), "beta-settings");
        assertTrue(list.getChildAt(logs - list.getFirstVisiblePosition()).isShown());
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
