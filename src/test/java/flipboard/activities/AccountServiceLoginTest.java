package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Connecting a service whose config asks for the app's own username and password form: the form
 * is shown, and signing in joins the service account to the user, here and on the server.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class AccountServiceLoginTest {

    @Test
    public void theNativeFormConnectsTheService() throws Exception {
        String uid = signIn("ann@example.org", "secret1", "Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceLoginActivity.class).putExtra("service", "notebook");
        ServiceLoginActivity activity = Robolectric.buildActivity(ServiceLoginActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.username)).setText("annwrites");
        ((EditText) activity.findViewById(R.id.password)).setText("pw");
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        activity.findViewById(R.id.login_button).performClick();

        waitFor("the service account", () -> FlipboardManager.instance.currentUser.getAccount("notebook") != null);
        assertEquals("annwrites", FlipboardManager.instance.currentUser.getAccount("notebook").info.screenName);
        String info = server("/v1/flipboard/userInfo/" + uid);
        assertTrue(info, info.contains("\"service\":\"notebook\""));
    }
}
