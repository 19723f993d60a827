/*
 * Each test drives ServiceLoginActivity under Robolectric against the stub server and then checks
 * both sides of the sign-in: the current user's ServiceAccount held by FlipboardManager, and the
 * server's userInfo JSON for the same uid. Every test first signs the app in through the
 * AccountScreens helpers and keeps the uid they return, because later server queries need it. The
 * service account appears only after work the test does not run itself, so every read of app state
 * waits behind waitFor. The server is asked only after that, so its userInfo is read after the
 * account has reached the app.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.signInWithTwitter;
import static flipboard.activities.AccountScreens.pressDialogButton;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Connecting a service whose config asks for the app's own username and password form: the form
 * is shown, and signing in joins the service account to the user, here and on the server. A
 * service signed in to on the server's web page is joined the same way; when its token expired, a
 * feed of the service asks the user to sign in to it again.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class AccountServiceLoginTest {

    @Test
    public void theNativeFormConnectsTheService() throws Exception {
        String uid = signIn("ann@example.org", "secret1", "Ann");
        // The "service" extra picks which service the screen connects. setup() runs create, start
        // and resume, so the layout for that service exists before any view is looked up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceLoginActivity.class).putExtra("service", "notebook");
        ServiceLoginActivity activity = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.username)).setText("annwrites");
        ((EditText) activity.findViewById(R.id.password)).setText("pw");
        // Checks that the filled form turns the button on before it is pressed.
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        activity.findViewById(R.id.login_button).performClick();

        // The account is joined after the click returns, so the test waits for it instead of
        // reading it at once.
        waitFor("the service account", () -> FlipboardManager.instance.currentUser.getAccount("notebook") != null);
        assertEquals("annwrites", FlipboardManager.instance.currentUser.getAccount("notebook").info.screenName);
        // The raw userInfo text for the same uid is searched for the service entry. It is also the
        // assertion message, so a failure prints what the server held.
        String info = server("/v1/flipboard/userInfo/" + uid);
        assertTrue(info, info.contains("\"service\":\"notebook\""));
    }

    @Test
    public void theWebSignInPageConnectsTheService() throws Exception {
        String uid = signIn("ann@example.org", "secret1", "Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceLoginActivity.class).putExtra("service", "twitter");
        ServiceLoginActivity activity = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();

        // What the web view does: it shows the server's page, the user signs in on it, and the
        // page's next address goes to the app's web view client.
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(server(page.substring(page.indexOf("/v1/"))).contains("<form"));
        String next = AccountScreens.submitLoginForm(page, "anntweets", "pw");
        // True means the client handled the next address itself instead of letting the web view
        // load it. That is how the screen takes up the result of the page's sign-in.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));

        waitFor("the service account", () -> FlipboardManager.instance.currentUser.getAccount("twitter") != null);
        assertEquals("anntweets", FlipboardManager.instance.currentUser.getAccount("twitter").info.screenName);
        // Joining the service also closes the screen.
        assertTrue(activity.isFinishing());
        String info = server("/v1/flipboard/userInfo/" + uid);
        assertTrue(info, info.contains("\"service\":\"twitter\""));
    }

    @Test
    public void anExpiredTokenAsksToSignInToTheServiceAgain() throws Exception {
        String uid = signInWithTwitter();
        // The stub server marks this user's twitter token as expired. The uid comes back as text
        // and the call takes a number, hence parseInt.
        StubServerApplication.server.expireToken(Integer.parseInt(uid), "twitter");
        // The expired-session dialog is looked up in this screen's fragment manager, so settings
        // must be built before the fetch.
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // The timeline is a twitter section, so fetching it uses the expired token, and that is
        // what should raise the "relogin" dialog.
        Section timeline = FlipboardManager.instance.currentUser.addSection(new Section("twitter/timeline", "Timeline", "twitter", null, false), true, "test");
        timeline.fetchNew(true);
        waitFor("the session expired dialog", () -> screen.getSupportFragmentManager().findFragmentByTag("relogin") != null);
        pressDialogButton(screen, "relogin", R.id.positive);
        // The positive button only records the start of a new sign-in screen; the test reads that
        // intent and builds the screen from it.
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals("twitter", again.getStringExtra("service"));
        ServiceLoginActivity login = Robolectric.buildActivity(ServiceLoginActivity.class, again).setup().get();
        WebView web = (WebView) login.findViewById(R.id.web_view);
        String next = AccountScreens.submitLoginForm(shadowOf(web).getLastLoadedUrl(), "anntweets", "pw");
        // The return value is not checked here; the screen finishing is the sign that the sign-in
        // went through.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);

        waitFor("the sign-in", login::isFinishing);
        String info = server("/v1/flipboard/userInfo/" + uid);
        // Both the new screen name and the absence of any "expired" text anywhere in userInfo must
        // hold.
        assertTrue(info, info.contains("\"screenname\":\"anntweets\"") && !info.contains("expired"));
    }
}
