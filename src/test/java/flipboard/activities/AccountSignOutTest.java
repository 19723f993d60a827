/*
 * The tests exercise sign-out paths through the settings list using the AccountScreens helpers:
 * tapSettingsRow finds a row by its item class, and pressDialogButton answers a dialog fragment
 * found by its tag. Robolectric records started activities without launching them, so each intent
 * is taken from a shadow and the next screen is built from it by hand. Every test signs in first,
 * so the user and server state it checks belong to that sign-in. Server checks that follow a
 * sign-out repeat through waitFor, since the server's userInfo may still list the service after
 * the screen has closed.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.signInWithTwitter;
import static flipboard.activities.AccountScreens.pressDialogButton;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.settingsRow;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.tapSettingsRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.ItemServerApplication;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Signing out of the app account from the settings list: the confirmed "Sign out" row leaves the
 * app with an anonymous user, closes settings and starts the first run again; "Cancel" keeps the
 * account (and a plain build offers no beta rows). The dialog shows its title and the question.
 * A connected service has its own row, whose settings screen signs out of it; so has a read-later
 * service under "Read later".
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class AccountSignOutTest {

    /**
     * Signs in before settings is built, so the list is made for a signed-in user.
     */
    private static SettingsActivity signedInSettings() throws Exception {
        signIn("ann@example.org", "secret1", "Ann");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void confirmedSignOutLeavesAnAnonymousUserAndStartsTheFirstRun() throws Exception {
        SettingsActivity settings = signedInSettings();

        tapSettingsRow(settings, SignOutItem.class);
        // Confirms the dialog tagged "sign_out".
        pressDialogButton(settings, "sign_out", R.id.positive);

        assertTrue(FlipboardManager.instance.currentUser.isAnonymous());
        assertTrue(settings.isFinishing());
        // The first-run start is recorded on the application's shadow, which is where this test
        // looks for it.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstRunActivity.class.getName(), next.getComponent().getClassName());
        // After sign-out, LaunchActivity also reports a first launch.
        assertTrue(LaunchActivity.isFirstLaunch());
    }

    @Test
    public void cancelKeepsTheAccount() throws Exception {
        SettingsActivity settings = signedInSettings();
        // Saved to compare after Cancel: the same uid means the same account is still signed in.
        String uid = FlipboardManager.instance.currentUser.uid;

        // A plain build offers no beta rows, whatever group of the beta experiment the server gave.
        assertEquals(-1, settingsRow(settings, RequestLogItem.class));
        tapSettingsRow(settings, SignOutItem.class);
        // the dialog shows its title and, under it, the question
        ShadowLooper.idleMainLooper();
        // The main looper is idled first so the dialog is showing. The fragment is then found by
        // its tag, and its window's decor view is searched for the two texts.
        View dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("sign_out")).getDialog().getWindow().getDecorView();
        // The title is the format string with the app name as its argument.
        assertNotNull(HomeFromFirstRunTest.withText(dialog, settings.getString(R.string.confirm_sign_out_title_format, "Pageflow")));
        assertNotNull(HomeFromFirstRunTest.withText(dialog, settings.getString(R.string.confirm_sign_out_msg_flipboard)));
        pressDialogButton(settings, "sign_out", R.id.negative);

        // Cancel leaves the user unchanged and settings open.
        assertEquals(uid, FlipboardManager.instance.currentUser.uid);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aServiceSignsOutFromItsSettingsScreen() throws Exception {
        String uid = signInWithTwitter();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        tapSettingsRow(settings, ServiceToggleItem.class);
        // Tapping the row only records an intent for the service's settings screen; that screen is
        // built from it.
        Intent opened = shadowOf(settings).getNextStartedActivity();
        ServiceSettingsActivity service = Robolectric.buildActivity(ServiceSettingsActivity.class, opened).setup().get();
        assertEquals("Twitter", ((TextView) service.findViewById(R.id.service_settings_title)).getText().toString());
        // The username row shows the screen name that the Twitter sign-in gave.
        assertEquals("anntweets", ((TextView) service.findViewById(R.id.service_settings_username)).getText().toString());
        // The sign-out button follows the settings rows.
        ViewGroup column = (ViewGroup) service.findViewById(R.id.service_settings_items).getParent();
        // The last child of the column that holds the items list is the sign-out button, so it is
        // clicked by position.
        column.getChildAt(column.getChildCount() - 1).performClick();
        pressDialogButton(service, "sign_out", R.id.positive);

        // The app drops the account at once, before the server is checked, and the screen closes.
        assertEquals(null, FlipboardManager.instance.currentUser.getAccount("twitter"));
        assertTrue(service.isFinishing());
        AccountScreens.waitFor("the server to drop the service", () -> {
            try {
                // server() throws checked exceptions, so the condition wraps them in
                // IllegalStateException to fit the waitFor condition.
                return !server("/v1/flipboard/userInfo/" + uid).contains("\"service\":\"twitter\"");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void aReadLaterServiceSignsOutFromItsScreen() throws Exception {
        String uid = signIn("lee@example.org", "secret1", "Lee");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tapSettingsRow(settings, ReadLaterItem.class);
        // The read-later list is built from the intent that tapping the settings row recorded.
        ReadLaterActivity list = Robolectric.buildActivity(ReadLaterActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView services = (ListView) list.findViewById(R.id.settings_listview);
        // The shadow lays the adapter's rows into the ListView, so getChildAt(0) has a view to
        // click.
        shadowOf(services).populateItems();
        // the service is connected with its own form first
        services.performItemClick(services.getChildAt(0), 0, 0);
        // Fills and submits the read-later service's own form as "leesaves".
        ItemServerApplication.logInToReadLater(list, "leesaves");
        // A non-empty myReadLaterServices array on the server confirms the connection before
        // sign-out is tried.
        assertTrue(server("/v1/flipboard/userInfo/" + uid).contains("\"myReadLaterServices\":[{"));

        // its row now opens the sign-out screen, whose confirmed sign-out leaves the server without it
        services.performItemClick(services.getChildAt(0), 0, 0);
        // The same row, now connected, starts the sign-out screen instead of the form.
        ReadLaterSignOutActivity signOut = Robolectric.buildActivity(ReadLaterSignOutActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("leesaves", ((FLLabelTextView) signOut.findViewById(R.id.read_later_username)).getText().toString());
        // The sign-out control is found by its text in the window's view tree and tapped.
        HomeFromFirstRunTest.tap(HomeFromFirstRunTest.withText(signOut.getWindow().getDecorView(), signOut.getString(R.string.sign_out)));
        // This confirmation is an AlertDialog with no fragment tag, so it is taken from
        // ShadowAlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positive).performClick();
        assertTrue(signOut.isFinishing());
        AccountScreens.waitFor("the server to drop the read-later service", () -> {
            try {
                // An empty array means the server no longer lists any read-later service for this
                // user.
                return server("/v1/flipboard/userInfo/" + uid).contains("\"myReadLaterServices\":[]");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
