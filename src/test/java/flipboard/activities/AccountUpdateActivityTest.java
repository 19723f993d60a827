/*
 * The tests check UpdateAccountActivity against the stub server, each on the one activity that the
 * @Before step opens after making a second user and signing in as Ann. typeUsername is the shared
 * step that drives the delayed check. It moves the main looper's clock 500 ms forward so the
 * scheduled check runs, then waits until the activity clears pendingCheck, the field that shows
 * the server has answered.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.stubserver.StubServerTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Editing the profile: the form opens with the signed-in account's name, a new username is
 * checked with the server half a second after typing, and Update sends name, username and bio,
 * which the server then keeps and the app's account shows. A taken username keeps Update off.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class AccountUpdateActivityTest {
    /**
     * Rebuilt before each test, already signed in as Ann.
     */
    UpdateAccountActivity activity;

    @Before
    public void openSignedIn() throws Exception {
        // Creates "bob" directly on the server, so the username check has a taken name to hit.
        server("/v1/flipboard/create", "username", "bob", "password", "secret1", "realName", "Bob");
        signIn("ann@example.org", "secret1", "Ann");
        activity = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
    }

    /** Types a username and lets the delayed availability check run and answer. */
    private void typeUsername(String username) throws Exception {
        ((EditText) activity.findViewById(R.id.update_account_edit_username)).setText(username);
        // Just after typing, the check is scheduled but has not run, so Update must be off.
        assertFalse("off while the check is pending", activity.findViewById(R.id.update_button).isEnabled());
        // Advancing the paused looper's clock by 500 ms runs the scheduled check now instead of
        // after real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The server answers after the check runs, so the test waits until pendingCheck is
        // cleared.
        waitFor("the username check", () -> activity.pendingCheck == null);
    }

    @Test
    public void updateSendsTheProfileToTheServer() throws Exception {
        EditText name = (EditText) activity.findViewById(R.id.update_account_name_edittext);
        assertEquals("Ann", name.getText().toString());

        typeUsername("ann_s");
        // The trailing space checks trimming: the server and the account both end with "Ann
        // Smith".
        name.setText("Ann Smith ");
        ((EditText) activity.findViewById(R.id.update_account_edit_bio)).setText("Reads about trains.");
        assertTrue(activity.findViewById(R.id.update_button).isEnabled());
        activity.findViewById(R.id.update_button).performClick();
        waitFor("the update closes the screen", activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Logging in with the new username shows the server renamed the account, and its reply
        // carries the stored name and bio.
        String login = server("/v1/flipboard/login", "username", "ann_s", "password", "secret1");
        assertTrue(login, login.contains("\"name\":\"Ann Smith\"") && login.contains("\"description\":\"Reads about trains.\""));
        ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
        assertEquals("ann_s", account.info.screenName);
        assertEquals("Ann Smith", account.info.name);
    }

    @Test
    public void aTakenUsernameKeepsUpdateOff() throws Exception {
        typeUsername("bob");
        // Feedback shows the taken-name reason, and Update stays off.
        assertEquals(activity.getString(R.string.fl_account_reason_taken),
                ((TextView) activity.findViewById(R.id.update_account_username_feedback_text)).getText().toString());
        assertFalse(activity.findViewById(R.id.update_button).isEnabled());
    }
}
