package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flipboard.gui.MagazineThumbView;
import flipboard.model.Magazine;
import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.Observer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the magazine, share and compose tests (run with the stub server application):
 * a signed-up user, waits that let the app's callbacks reach the main thread, and plain calls to
 * the stub server to set up and read back its state.
 */
final class MagazineTestSupport {
    private MagazineTestSupport() {
    }

    /** Signs up a new account as the create-account screen does; returns its uid. */
    static String signUp(String email) throws Exception {
        CountDownLatch created = new CountDownLatch(1);
        AtomicReference<AccountResult> result = new AtomicReference<AccountResult>();
        FlipboardManager.instance.createAccount(null, "secret", email, "Test User", null, (m, r, arg) -> {
            result.set(r);
            created.countDown();
        });
        waitFor(() -> created.getCount() == 0);
        assertEquals(AccountResult.SUCCEEDED, result.get());
        return FlipboardManager.instance.currentUser.uid;
    }

    /** Runs the main looper with short sleeps until the condition holds (20 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Lets posted work run for a moment. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static String baseUrl() {
        return FlipboardManager.instance.appContext.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
                .getString("server_baseurl", null);
    }

    /** A GET to the stub server's API as user uid; params are name, value pairs. */
    static JSONObject api(String endpoint, String uid, String... params) throws Exception {
        StringBuilder url = new StringBuilder(baseUrl()).append("/v1/").append(endpoint).append('/').append(uid).append("?x=1");
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    /** The magazines the server keeps for the user. */
    static JSONArray serverMagazines(String uid) throws Exception {
        return api("curator/magazines", uid, "ownerid", uid).getJSONArray("magazines");
    }

    /** Creates a magazine on the server for the user and has the app load the user's magazines. */
    static JSONObject magazineOnServer(String uid, String title) throws Exception {
        JSONObject magazine = api("curator/createMagazine", uid, "title", title, "magazineVisibility", "public")
                .getJSONObject("magazine");
        FlipboardManager.instance.currentUser.loadMagazines();
        waitFor(() -> FlipboardManager.instance.currentUser.findMagazine(magazine.getString("remoteid")) != null);
        return magazine;
    }

    /** Flips the item with this web link into the magazine on the server, as the user. */
    static void flipOnServer(String uid, JSONObject magazine, String link) throws Exception {
        assertTrue(api("social/compose", uid, "service", "flipboard", "url", link, "message", "",
                "target", magazine.getString("magazineTarget")).getBoolean("success"));
    }

    /** The magazine as an opened section link holds it (a hidden section), with its items fetched. */
    static Section open(JSONObject magazine) throws Exception {
        Section section = new Section(magazine.getString("remoteid"), magazine.getString("title"), "flipboard", null, false);
        FlipboardManager.instance.currentUser.addHiddenSection(section);
        CountDownLatch done = new CountDownLatch(1);
        Observer<Section, SectionEvent, Object> observer = (s, event, arg) -> {
            if (event == SectionEvent.END_UPDATE || event == SectionEvent.EXCEPTION) {
                done.countDown();
            }
        };
        section.addObserver(observer);
        assertTrue(section.fetchNew(true));
        waitFor(() -> done.getCount() == 0);
        section.removeObserver(observer);
        return section;
    }

    /** The items the server holds in a section for the user, newest first (without its cover). */
    static List<JSONObject> serverItems(String uid, String sectionId) throws Exception {
        URL url = new URL(baseUrl() + "/v1/users/updateFeed/" + uid + "?limit=50&sections=" + URLEncoder.encode(sectionId, "UTF-8"));
        List<JSONObject> items = new ArrayList<JSONObject>();
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            for (String line : new String(out.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
                JSONObject o = new JSONObject(line);
                if (!"metadata".equals(o.optString("type")) && !"sectionCover".equals(o.optString("type"))) {
                    items.add(o);
                }
            }
        }
        return items;
    }

    /** The share screen's thumb of the magazine with this remote id, or null. */
    static MagazineThumbView thumbOf(View view, String remoteId) {
        if (view instanceof MagazineThumbView && view.getTag() instanceof Magazine
                && remoteId.equals(((Magazine) view.getTag()).remoteId)) {
            return (MagazineThumbView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MagazineThumbView found = thumbOf(((ViewGroup) view).getChildAt(i), remoteId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
