package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Creating an account with the sign-up form: the create button waits for a valid form, the
 * server then holds an account that signs in with the typed email and password, the app's user
 * is that account and the screen returns RESULT_OK; an email already taken keeps the screen open
 * with the server's reason. Signing up with Facebook ends as the person who signed in on its web
 * page, each person in their own account; with Samsung, once its disclaimer is agreed, as the
 * account of the Samsung sign-in's token.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class CreateAccountActivityTest {

    private static CreateAccountActivity fill(String email, String password, String name) {
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.create_account_edit_email)).setText(email);
        ((EditText) activity.findViewById(R.id.create_account_edit_password)).setText(password);
        ((EditText) activity.findViewById(R.id.create_account_edit_fullname)).setText(name);
        return activity;
    }

    @Test
    public void theFormCreatesAnAccountThatSignsIn() throws Exception {
        CreateAccountActivity activity = fill("bob@example.org", "12345", "Bob Stone");
        assertFalse("a 5 character password is too short", activity.findViewById(R.id.create_button).isEnabled());
        ((EditText) activity.findViewById(R.id.create_account_edit_password)).setText("123456");
        assertTrue(activity.findViewById(R.id.create_button).isEnabled());

        activity.findViewById(R.id.create_button).performClick();
        waitFor("the account is made and the screen closes", activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String login = server("/v1/flipboard/login", "username", "bob@example.org", "password", "123456");
        assertTrue(login, login.contains("\"name\":\"Bob Stone\""));
        String uid = login.replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        assertEquals(uid, FlipboardManager.instance.currentUser.uid);
    }

    /** Signs up on the form with Facebook as the person on its web page; returns the app's user then. */
    private static String signUpWithFacebook(String name) throws Exception {
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        activity.findViewById(R.id.facebook_button).performClick();
        Intent sso = shadowOf(activity).getNextStartedActivity();
        SSOLoginActivity page = Robolectric.buildActivity(SSOLoginActivity.class, sso).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        String next = AccountScreens.submitLoginForm(shadowOf(web).getLastLoadedUrl(), name, "pw");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
        waitFor("the page's sign-in", page::isFinishing);
        shadowOf(activity).receiveResult(sso, shadowOf(page).getResultCode(), null);
        waitFor("the sign-up closes the form", activity::isFinishing);
        assertEquals(name, FlipboardManager.instance.currentUser.getAccount("facebook").info.screenName);
        return FlipboardManager.instance.currentUser.uid;
    }

    @Test
    public void facebookSignUpEndsAsThePagesPerson() throws Exception {
        String yan = signUpWithFacebook("yan.fb");
        assertTrue(server("/v1/flipboard/userInfo/" + yan).contains("\"screenname\":\"yan.fb\""));
        String zoe = signUpWithFacebook("zoe.fb");
        assertNotEquals(yan, zoe);
        assertTrue(server("/v1/flipboard/userInfo/" + zoe).contains("\"screenname\":\"zoe.fb\""));
    }

    @Test
    public void samsungSignUpGoesFromTheDisclaimerToTheSamsungSignIn() throws Exception {
        ComponentName samsung = AccountScreens.installSamsungAccountApp();
        Intent form = new Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity.class).putExtra("extra_initialized_from_briefing", true);
        CreateAccountActivity activity = Robolectric.buildActivity(CreateAccountActivity.class, form).setup().get();

        activity.findViewById(R.id.samsung_button).performClick();
        // The Samsung app asks the user to agree to its disclaimer, then signs in and answers with its token.
        Intent disclaimer = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(disclaimer, Activity.RESULT_OK, new Intent().putExtra("is_agree_to_disclaimer", true));
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(samsung.getPackageName(), signIn.getComponent().getPackageName());
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("access_token", "sam-token"));

        waitFor("the sign-up closes the form", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String login = server("/v1/flipboard/loginWithToken", "service", "samsung", "access_token", "sam-token");
        assertEquals(login.replaceFirst("(?s).*\"userid\":(\\d+).*", "$1"), FlipboardManager.instance.currentUser.uid);
    }

    @Test
    public void aTakenEmailShowsTheServersReason() throws Exception {
        server("/v1/flipboard/create", "email", "bob@example.org", "password", "secret1", "realName", "Bob");
        CreateAccountActivity activity = fill("bob@example.org", "123456", "Other Bob");

        activity.findViewById(R.id.create_button).performClick();
        waitFor("a message", () -> ShadowToast.getLatestToast() != null);

        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("That username is taken", message.getText().toString());
        assertFalse(activity.isFinishing());
    }
}
