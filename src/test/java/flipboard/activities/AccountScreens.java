package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.service.Section;
import flipboard.service.User;


import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the account and settings screen tests share: waiting on the app's background work while
 * the main looper runs, and asking the stub server (at the app's own server_baseurl) what it now
 * keeps, as another client would.
 */
final class AccountScreens {
    private AccountScreens() {
    }

    /** Runs the main looper until the condition holds; fails after 60 s. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Makes an account on the server for another person (not signed in here); returns its uid. */
    static String person(String username, String name) throws Exception {
        return server("/v1/flipboard/create", "username", username, "password", "secret1", "realName", name)
                .replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
    }

    /** The server's list of the person's followers (its reply as text), for a wait on the server's state. */
    static String followers(String uid) {
        try {
            return server("/v1/social/followers/" + uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes an account on the server and signs the app in to it, as the login screen does; returns the uid. */
    static String signIn(String email, String password, String name) throws Exception {
        server("/v1/flipboard/create", "email", email, "password", password, "realName", name);
        return logIn(email, password);
    }

    /** Makes an account on the server with a twitter account joined, and signs the app in to it; returns the uid. */
    static String signInWithTwitter() throws Exception {
        String created = server("/v1/flipboard/create", "email", "ann@example.org", "password", "secret1", "realName", "Ann");
        String uid = created.replaceAll("(?s).*\"userid\":(\\d+).*", "$1");
        server("/v1/users/xauthLogin/" + uid, "loginService", "twitter", "username", "anntweets", "password", "pw");
        return logIn("ann@example.org", "secret1");
    }

    /** Signs the app in to an account the server has, as the login screen does; returns the uid. */
    static String logIn(String email, String password) throws Exception {
        AtomicReference<Object> status = new AtomicReference<Object>();
        FlipboardManager.instance.login(email, password, false, (m, result, arg) -> status.set(result));
        waitFor("the login", () -> status.get() != null);
        assertEquals(JobStatus.SUCCEEDED, status.get());
        return FlipboardManager.instance.currentUser.uid;
    }

    /**
     * Signs in as signIn does and follows a section, as the first run does for a new account: the
     * user state that this sends and the server echoes is the one the settings screens edit.
     */
    static Section signInFollowing(String sectionId) throws Exception {
        signIn("ann@example.org", "secret1", "Ann");
        User user = FlipboardManager.instance.currentUser;
        Section section = user.addSection(new Section(sectionId, null, "flipboard", null, false), true, "test");
        // the section is saved 5 s later; its answer makes the state that was sent, the one holding the
        // section's own meta, the user's state
        waitFor("the section's save is answered", () -> user.userState != null && user.userState.data.settings.feeds.contains(section.meta));
        return section;
    }

    /** Waits until the user state the server keeps for this user passes the test. */
    static void waitForServerState(String uid, String what, Predicate<String> test) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        for (String state; !test.test(state = server("/v1/users/userState/" + uid)); ) {
            assertTrue("timed out: " + what + " in " + state, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(200);
        }
    }

    /** Picks a row of the choice list in the app's dialog shown under this tag. */
    static void pickDialogChoice(FlipboardActivity activity, String tag, int position) {
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((ListView) fragment.getDialog().findViewById(R.id.list)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the first row of the settings list that holds an item of the given type. */
    static void tapSettingsRow(SettingsActivity activity, Class<?> type) {
        ListView list = (ListView) activity.findViewById(R.id.settings_listview);
        Shadows.shadowOf(list).populateItems();
        int i = settingsRow(activity, type);
        if (i < 0) {
            fail("no " + type.getSimpleName() + " row");
        }
        list.performItemClick(list.getChildAt(i), i, i);
    }

    /** The first row of the settings list that holds an item of the given type, or -1. */
    static int settingsRow(SettingsActivity activity, Class<?> type) {
        ListView list = (ListView) activity.findViewById(R.id.settings_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Presses a button (R.id.positive, negative, neutral) of the app's dialog shown under this tag. */
    static void pressDialogButton(FlipboardActivity activity, String tag, int button) {
        ShadowLooper.idleMainLooper();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        fragment.getDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** GETs an API path (with name/value query pairs) from the stub server and returns its reply. */
    static String server(String path, String... params) throws Exception {
        String base = RuntimeEnvironment.getApplication().getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
                .getString("server_baseurl", null);
        StringBuilder url = new StringBuilder(base).append(path);
        for (int i = 0; i < params.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** Posts a name and password to the sign-in page as its form does; returns where the page then goes. */
    static String submitLoginForm(String page, String username, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        try {
            assertEquals(302, connection.getResponseCode());
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    /** Puts the Samsung account app (another app, started by its launcher intent) on the device. */
    static ComponentName installSamsungAccountApp() {
        ComponentName samsung = new ComponentName("com.osp.app.signin", "com.osp.app.signin.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(samsung);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(samsung, launcher);
        return samsung;
    }

    /** The first web view in the view tree. */
    static WebView findWebView(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof WebView ? (WebView) view : null;
    }
}
