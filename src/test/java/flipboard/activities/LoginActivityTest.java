/*
 * Drives LoginActivity under the stub server through four ways of signing in. Each test creates
 * the account on the server first, through AccountScreens.server, then works the screen and waits
 * with waitFor until sign-in ends. The outcome is then checked against
 * FlipboardManager.instance.currentUser, the shadow's recorded started intents, or the latest
 * alert dialog. The static submit helper fills and sends the email form and returns at once, so
 * each caller waits for its own outcome.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.service.FlipboardManager;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Signing in with email and password on the login screen: the typed account becomes the app's
 * user and the app opens its start page; a wrong password keeps the screen open with the
 * server's error. Facebook without its app signs in on the server's web page; Samsung through the
 * Samsung account app.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class LoginActivityTest {

    /**
     * The login button is expected to start disabled while both fields are empty. Text is set
     * directly rather than typed, and the click happens without waiting for any answer.
     */
    private static LoginActivity submit(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(activity.findViewById(R.id.login_button).isEnabled());
        ((TextView) activity.findViewById(R.id.login_username)).setText(email);
        ((TextView) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /**
     * The dialog's title and message views are read through FLTextViewInterface, so the given id
     * must name a view implementing it.
     */
    private static String text(AlertDialog dialog, int id) {
        return ((FLTextViewInterface) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInMakesTheAccountTheUserAndRelaunches() throws Exception {
        String reply = server("/v1/flipboard/create", "email", "ann@example.org", "password", "secret1", "realName", "Ann");
        // Pulls the numeric userid out of the JSON reply; (?s) lets .* cross line breaks. If there
        // is no match, replaceFirst returns the whole reply, and the uid assertion below then
        // fails.
        String uid = reply.replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");

        LoginActivity activity = submit(" ann@example.org ", "secret1");
        waitFor("the login finishes the screen", activity::isFinishing);

        assertEquals(uid, FlipboardManager.instance.currentUser.uid);
        assertEquals("ann@example.org", FlipboardManager.instance.currentUser.getAccount("flipboard").info.screenName);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LaunchActivity.getLaunchIntent(activity, "login").getComponent(), next.getComponent());
        // Only the CLEAR_TOP bit is checked, so other flags on the relaunch intent may be set as
        // well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        server("/v1/flipboard/create", "email", "ann@example.org", "password", "secret1", "realName", "Ann");
        // The anonymous uid is taken before the attempt, so the test can show that a failed login
        // leaves the user unchanged.
        String anonymous = FlipboardManager.instance.currentUser.uid;

        LoginActivity activity = submit("ann@example.org", "nope");
        waitFor("an error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.fl_account_login_failed_title), text(dialog, R.id.title));
        assertEquals("The username or password is wrong", text(dialog, R.id.message));
        assertFalse(activity.isFinishing());
        assertEquals(anonymous, FlipboardManager.instance.currentUser.uid);
    }

    @Test
    public void facebookWithoutItsAppSignsInOnTheServersPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_button).performClick();
        Intent sso = shadowOf(login).getNextStartedActivity();
        assertEquals(SSOLoginActivity.class.getName(), sso.getComponent().getClassName());
        SSOLoginActivity activity = Robolectric.buildActivity(SSOLoginActivity.class, sso).setup().get();

        // What the web view does: the user signs in on the server's page, whose next address goes
        // to the app's web view client.
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        // Posts the login form found at the web view's last loaded address and returns the address
        // the server's page sends next.
        String next = AccountScreens.submitLoginForm(shadowOf(web).getLastLoadedUrl(), "annbook", "pw");
        // A true result means the app's web view client takes that address itself rather than
        // letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));

        waitFor("the sign-in", activity::isFinishing);
        assertFalse(FlipboardManager.instance.currentUser.isAnonymous());
        assertEquals("annbook", FlipboardManager.instance.currentUser.getAccount("facebook").info.screenName);
        String uid = FlipboardManager.instance.currentUser.uid;
        // The server's own user info must carry the Facebook screen name, not only the local
        // account.
        assertTrue(server("/v1/flipboard/userInfo/" + uid).contains("\"screenname\":\"annbook\""));
    }

    @Test
    public void samsungSignInGoesThroughTheSamsungAccountApp() throws Exception {
        // The server account is created beforehand with the same token the Samsung app answers
        // with below, so the sign-in resolves to this uid.
        String reply = server("/v1/flipboard/createWithSSOWithToken", "service", "samsung", "access_token", "sam-token");
        String uid = reply.replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        ComponentName samsung = AccountScreens.installSamsungAccountApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("extra_initialized_from_briefing", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        activity.findViewById(R.id.samsung_button).performClick();
        // The Samsung app asks the user to agree to its disclaimer, then signs in and answers with its token.
        Intent disclaimer = shadowOf(activity).getNextStartedActivity();
        assertEquals(samsung.getPackageName(), disclaimer.getComponent().getPackageName());
        // Delivers the disclaimer activity's answer to LoginActivity as its result; the second
        // started intent, the sign-in, is only read after this.
        shadowOf(activity).receiveResult(disclaimer, Activity.RESULT_OK, new Intent().putExtra("is_agree_to_disclaimer", true));
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "sam-token"));

        // Success is seen only as the current user's uid becoming the one created above.
        waitFor("the sign-in", () -> uid.equals(FlipboardManager.instance.currentUser.uid));
    }
}
