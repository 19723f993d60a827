package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.MagazineThumbView;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.section.NoContentSectionView;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.SocialHelper;
import flipboard.util.Observer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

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

    /** Runs the main looper with short sleeps until the condition holds (60 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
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

    /** The bytes at the url. */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A small PNG photo in a folder of another app. */
    static File photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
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

    /**
     * Creates a magazine on the server for the user and has the app load the user's magazines, asked
     * again until the magazine is in: a load still in flight ignores the call, and its answer may
     * predate the magazine.
     */
    static JSONObject magazineOnServer(String uid, String title) throws Exception {
        return magazineOnServer(uid, title, "public");
    }

    /** As above, with this visibility (public or private). */
    static JSONObject magazineOnServer(String uid, String title, String visibility) throws Exception {
        JSONObject magazine = api("curator/createMagazine", uid, "title", title, "magazineVisibility", visibility)
                .getJSONObject("magazine");
        waitFor(() -> {
            boolean loaded = FlipboardManager.instance.currentUser.findMagazine(magazine.getString("remoteid")) != null;
            if (!loaded) {
                FlipboardManager.instance.currentUser.loadMagazines();
            }
            return loaded;
        });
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
                if (!o.optString("type").matches("metadata|sectionCover|sidebar")) {
                    items.add(o);
                }
            }
        }
        return items;
    }

    /** The section screen opened on the magazine, as a magazine tile opens it, with its own first page laid out. */
    static SectionTabletActivity openScreen(JSONObject magazine) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        FlipboardManager.instance.currentUser.addHiddenSection(
                new Section(magazine.getString("remoteid"), magazine.getString("title"), "flipboard", null, false));
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class,
                new Intent(app, SectionTabletActivity.class).putExtra("sid", magazine.getString("remoteid"))).setup().get();
        waitForFirstPage(activity);
        return activity;
    }

    /** Waits until the section screen's first page is its own (not the loading page), laid out. */
    static void waitForFirstPage(SectionTabletActivity activity) throws Exception {
        waitFor(() -> activity.sectionFragment.flipView != null && activity.sectionFragment.flipView.getNumberOfPages() > 0
                && !(activity.sectionFragment.flipView.getChildViewAt(0) instanceof NoContentSectionView));
        settle();
    }

    /** A finger's pull down past the section's first page, which fetches the section again. */
    static void pullPastFirstPage(SectionTabletActivity activity) {
        View flipView = activity.sectionFragment.flipView;
        long now = SystemClock.uptimeMillis();
        float x = flipView.getWidth() / 2f;
        flipView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            flipView.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE, x, 10 + i * flipView.getHeight() * 0.09f, 0));
        }
        flipView.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, 10 + flipView.getHeight() * 0.9f, 0));
    }

    /** Another app on the device with an activity that handles the intent. */
    static void install(Intent intent, String packageName, String activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + "." + activity;
        info.nonLocalizedLabel = activity;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addResolveInfoForIntent(intent, info);
        packages.addResolveInfoForIntent(new Intent(intent).setClassName(packageName, info.activityInfo.name), info);
    }

    /** The section screen's menu item with this id, as the page shown has it. */
    static ActionMenuItem menuItem(SectionTabletActivity activity, int id) {
        return actionBarOf(activity.sectionFragment.flipView.getCurrentView()).getMenu().findItemById(id);
    }

    /** Where the link leads, as the server answers it. */
    static String redirect(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        return connection.getHeaderField("Location");
    }

    /** Opens the item menu on the item (as a long press does) and picks the entry with this text. */
    static void pickFromItemMenu(FlipboardActivity activity, Section section, FeedItem item, String entry) throws Exception {
        SocialHelper.showItemActionMenu(activity, section, item, ActivityTarget.layout);
        settle();
        pickFromDialog(activity, "choose", entry);
    }

    /** Picks the entry with this text from the list dialog shown under the tag. */
    static void pickFromDialog(FlipboardActivity activity, String tag, String entry) throws Exception {
        OptionsDialogFragment menu = (OptionsDialogFragment) activity.fragmentManager.findFragmentByTag(tag);
        int index = java.util.Arrays.asList(menu.items).indexOf(entry);
        assertTrue(entry + " offered", index >= 0);
        activity.fragmentManager.executePendingTransactions();
        ListView list = (ListView) menu.getDialog().findViewById(R.id.list);
        HomeFromFirstRunTest.tap(list.getChildAt(index - list.getFirstVisiblePosition()));
        settle();
    }

    /** The first action bar in the view, or null. */
    static FLActionBar actionBarOf(View view) {
        if (view instanceof FLActionBar) {
            return (FLActionBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FLActionBar found = actionBarOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
