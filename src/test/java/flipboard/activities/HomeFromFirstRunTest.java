package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.StubServerApplication;
import flipboard.app.R;
import flipboard.gui.FLBitmapView;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.flip.ActionBarView;
import flipboard.gui.flip.ScreenshotCreator;
import flipboard.gui.item.CoverSectionItemTablet;
import flipboard.gui.section.AttributionButtonWithText;
import flipboard.gui.section.AttributionPhone;
import flipboard.gui.section.SectionPageView;
import flipboard.gui.section.item.AlbumItem;
import flipboard.gui.toc.CoverPage;
import flipboard.gui.toc.TOCFlipView;
import flipboard.gui.toc.TileProvider;
import flipboard.io.DownloadManager;
import flipboard.model.CachedItem;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.service.audio.MediaPlayerService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A new user from the launcher: first run with four categories reaches the home screen, whose cover
 * shows and flips its items, whose menu synchronizes and clears the cache, whose tiles open their
 * sections and show the sections added on another device each time the user comes back; a section's
 * menu names the density picked for it in the settings it opens; the sections' items open what they
 * show, on a tablet from a finger at a card's centre, where the section's scrubber moves to the
 * page picked, and whose article reads its source apart from its time; a wider phone's article bar
 * shows Like, whose art shows whether the item is liked, and a phone's article menu sets a line
 * between each two rows, on a panel of its own. Home offers a newer version the server names, and
 * then asks the user to rate the app.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class HomeFromFirstRunTest {
    private static final List<String> PICKS = Arrays.asList("News", "Science", "Travel", "Food");

    @After
    public void stopServer() {
        StubServerApplication.server.stop();
    }

    /** Lets background work and server requests finish until the condition holds (60 s at most). */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Flips the section forward to the view that shows the item with this id. */
    static View cardOf(SectionTabletActivity section, String id) throws InterruptedException {
        return onAPage(section, View.class, view -> view.getTag() instanceof FeedItem && id.equals(((FeedItem) view.getTag()).getIdString()));
    }

    /** Flips the section forward until its page shows a view of this type that passes the test, and the page comes to rest. */
    static <T extends View> T onAPage(SectionTabletActivity section, Class<T> type, Predicate<T> which) throws InterruptedException {
        List<T> found = new ArrayList<>();
        waitFor("a " + type.getSimpleName() + " on a page", () -> {
            section.sectionFragment.flipView.flipForward();
            found.clear();
            find(section.sectionFragment.flipView.getCurrentView(), type, found).removeIf(which.negate());
            return !found.isEmpty();
        });
        waitFor("the page at rest", () -> !section.sectionFragment.flipView.isFlipping());
        return found.get(0);
    }

    /** A tap (down, then up) at this point of the screen, sent to the window's root as the finger would. */
    static void tap(View root, int x, int y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // a list performs its item's click once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** A tap on the centre of the view, as shown in its window. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        tap(view.getRootView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** The first shown view in the tree whose text is this, or null. */
    static View withText(View root, String text) {
        CharSequence shown = root instanceof TextView ? ((TextView) root).getText()
                : root instanceof FLTextViewInterface ? ((FLTextViewInterface) root).getText() : null;
        if (shown != null && text.equals(shown.toString()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view is shown, and wholly inside its window. */
    static void assertOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        assertTrue(view + " at " + at[0] + ", " + at[1] + ", " + view.getHeight() + " high", view.isShown() && view.getHeight() > 0
                && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight()
                && at[0] >= 0 && at[0] + view.getWidth() <= view.getRootView().getWidth());
    }

    /** The right view stands to the right of the left one, level with it (their heights overlap). */
    public static void assertBeside(View left, View right) {
        int[] l = new int[2];
        int[] r = new int[2];
        left.getLocationOnScreen(l);
        right.getLocationOnScreen(r);
        assertTrue(right + " beside " + left, r[0] >= l[0] + left.getWidth() && r[1] < l[1] + left.getHeight() && l[1] < r[1] + right.getHeight());
    }

    /** Starts the activity the app started last, after it was started. */
    static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        return started(type).get();
    }

    /** As next, with the controller that pauses and resumes it. */
    static <T extends Activity> ActivityController<T> started(Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(type.getSimpleName() + " is started",
                () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** From the launcher through first run (four categories picked, Continue) to the home screen. */
    static TOCActivity home() throws InterruptedException {
        firstRun();
        return next(TOCActivity.class);
    }

    /** From the launcher through first run: four categories picked, Continue pressed. */
    static void firstRun() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LaunchActivity.class, launcher).setup();
        FirstRunActivity firstRun = next(FirstRunActivity.class);
        firstRun.findViewById(R.id.first_run_get_started).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) firstRun.findViewById(R.id.first_run_tile_title).getParent().getParent();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (PICKS.contains(((CachedItem) tile.getTag()).title) != tile.isSelected()) {
                tile.performClick();
            }
        }
        ViewGroup selector = (ViewGroup) grid.getParent().getParent();
        selector.getChildAt(selector.getChildCount() - 1).performClick();
        // This device is in the forced sign-up group: an account first, then the build goes on.
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateAccountActivity.class.getName(), create.getComponent().getClassName());
        CreateAccountActivity account = Robolectric.buildActivity(CreateAccountActivity.class, create).setup().get();
        ((EditText) account.findViewById(R.id.create_account_edit_email)).setText("eve@example.org");
        ((EditText) account.findViewById(R.id.create_account_edit_password)).setText("secret1");
        ((EditText) account.findViewById(R.id.create_account_edit_fullname)).setText("Eve");
        account.findViewById(R.id.create_button).performClick();
        waitFor("the account", account::isFinishing);
        shadowOf(firstRun).receiveResult(create, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
    }

    /** With hints off (Settings), so no hint's lightbox takes the finger, a finger on this tile of home; the section it starts. */
    static ActivityController<SectionTabletActivity> sectionFromHome(int tile) throws InterruptedException {
        FlipboardManager.instance.preferences.edit().putBoolean("show_hints", false).commit();
        tap(find(tilePage(home()), TileProvider.class, new ArrayList<>()).get(tile));
        return started(SectionTabletActivity.class);
    }

    /** Flips the home screen from its cover to the first page of section tiles. */
    static View tilePage(TOCActivity toc) {
        TOCFlipView flip = (TOCFlipView) ((ViewGroup) toc.findViewById(android.R.id.content)).getChildAt(0);
        flip.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return flip.getPages().get(0);
    }

    @Test
    public void firstRunReachesAHomeScreenWithTheFourSectionsAndItsMenu() throws Exception {
        TOCActivity toc = home();
        View page = tilePage(toc);
        // the tiles of the page shown put up their picture
        TileProvider firstTile = find(page, TileProvider.class, new ArrayList<>()).get(0);
        FLBitmapView picture = find(firstTile.getCurrentTile(), FLBitmapView.class, new ArrayList<>()).get(0);
        waitFor("the first tile's picture", picture::hasBitmap);

        List<String> titles = new ArrayList<>();
        for (TileProvider tile : find(page, TileProvider.class, new ArrayList<>())) {
            titles.add(tile.section.getTitle());
        }
        // the account the first run made has its cover stories first
        assertEquals("Cover stories", titles.remove(0));
        assertEquals(PICKS, titles);
        AccountScreens.waitForServerState(FlipboardManager.instance.currentUser.uid, "the four sections",
                state -> state.contains("flipboard/topic/news") && state.contains("flipboard/topic/food"));
        // the first section was fetched while building: its feed opens with the server's cover item
        Section news = find(page, TileProvider.class, new ArrayList<>()).get(1).section;
        waitFor("News has its cover", () -> news.coverItem != null);
        assertEquals("sectionCover", news.coverItem.itemType);
        // the manager's per-session start ran for the first activity started
        assertFalse(FlipboardManager.instance.preferences.getStringSet("active_user_key_app_launches", null).isEmpty());

        // the page's action bar: settings shows on it, compose and synchronize in the overflow
        FLActionBar bar = (FLActionBar) page.findViewById(R.id.action_bar);
        bar.getMenu().findItemById(R.id.toc_settings).getActionView().performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(toc).getNextStartedActivity().getComponent().getClassName());
        bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(bar.getOverflowItems().contains(bar.getMenu().findItemById(R.id.toc_compose)));
        assertTrue(bar.getOverflowItems().contains(bar.getMenu().findItemById(R.id.toc_synchronize)));
        toc.onMenuItemSelected(-1, bar.getMenu().findItemById(R.id.toc_compose));
        assertEquals(ComposeActivity.class.getName(), shadowOf(toc).getNextStartedActivity().getComponent().getClassName());
        // the refresh button and the drawer handle are on the page
        assertTrue(page.findViewById(R.id.refresh_button).isShown());
        page.findViewById(R.id.handle).performClick();
        assertNotNull(shadowOf(toc).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void theCoverShowsItsItemsPicturesAndItsShareAndFlipTakeTheItemShown() throws Exception {
        TOCActivity toc = home();
        CoverPage cover = ((TOCFlipView) ((ViewGroup) toc.findViewById(android.R.id.content)).getChildAt(0)).coverPage;
        ViewGroup pictures = (ViewGroup) cover.findViewById(R.id.image_container);
        // the bundled art gives way to the server items' pictures
        waitFor("an item's picture on the cover", () -> cover.getCurrent() != null && cover.getCurrent().sourceUrl != null
                && pictures.getChildAt(0).isShown() && ((FLImageView) pictures.getChildAt(0)).bitmapView.hasBitmap()
                && ((FLImageView) pictures.getChildAt(0)).getOriginalSize() != null);
        FeedItem shown = cover.getCurrent();
        // a 360x640dp phone shows the picture, the item's title under it, and the buttons
        assertEquals(shown.getPlainText(), ((FLTextViewInterface) cover.findViewById(R.id.title)).getText().toString());
        for (int id : new int[] {R.id.image_container, R.id.title, R.id.flip_it_button, R.id.share}) {
            assertOnScreen(cover.findViewById(id));
        }
        StubServerApplication.savePng(toc.getWindow().getDecorView(), "home-cover");
        // Share offers the item's actions; its Share entry opens the compose screen on the item
        cover.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MagazineTestSupport.pickFromDialog(toc, "choose", "Share");
        assertEquals(shown.sourceUrl, next(ComposeActivity.class).getIntent().getStringExtra("flipboard.extra.reference.link"));

        // Flip puts the item shown into the magazine picked on the flip screen
        String uid = FlipboardManager.instance.currentUser.uid;
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Keepers").getString("remoteid");
        waitFor("a linked item on the cover", () -> cover.getCurrent() != null && cover.getCurrent().sourceUrl != null);
        FeedItem flipped = cover.getCurrent();
        assertEquals(flipped.sourceUrl, flipInto(uid, magazine, cover.findViewById(R.id.flip_it_button)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aCoverTitleShortenedAsTheCoverFlipsShowsInTheFlipsPictureOfThePage() throws Exception {
        TOCActivity toc = home();
        TOCFlipView flip = (TOCFlipView) ((ViewGroup) toc.findViewById(android.R.id.content)).getChildAt(0);
        FLStaticTextView title = (FLStaticTextView) flip.coverPage.findViewById(R.id.title);
        waitFor("an item's long title laid out on the cover", () -> title.getText().length() > 20 && !title.isLayoutRequested()
                && title.getWidth() > 0 && title.getHeight() >= title.getLineHeight() && title.getBottom() <= flip.coverPage.getHeight());
        // the cover turns to an item with a shorter title, and the flip takes the page's picture before the next layout
        title.setText("GUS HALE");
        Rect line = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getTop() + title.getLineHeight());
        Bitmap shot = titleLine(flip, line);
        StubServerApplication.savePng(flip.coverPage, "home-cover-short-title");
        // the picture shows the new title as the page does once laid out
        View page = flip.coverPage;
        page.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(page.getHeight(), View.MeasureSpec.EXACTLY));
        page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getBottom());
        assertTrue(titleLine(flip, line).sameAs(shot));
    }

    /** This part of the picture the flip takes of the cover page. */
    static Bitmap titleLine(TOCFlipView flip, Rect line) {
        ActionBarView texture = flip.getPageTexture(0);
        Bitmap part = Bitmap.createBitmap(texture.bitmap, line.left, line.top, line.width(), line.height());
        ScreenshotCreator.instance.releaseBitmap(texture);
        return part;
    }

    /** Flip pressed, the magazine picked on the flip screen and Add: the link the server then holds in the magazine. */
    static String flipInto(String uid, String magazine, View flipButton) throws Exception {
        flipButton.performClick();
        ShareActivity flip = next(ShareActivity.class);
        waitFor("the magazine offered", () -> MagazineTestSupport.thumbOf(flip.getWindow().getDecorView(), magazine) != null);
        MagazineTestSupport.thumbOf(flip.getWindow().getDecorView(), magazine).performClick();
        flip.findViewById(R.id.share_add).performClick();
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        return MagazineTestSupport.serverItems(uid, magazine).get(0).getString("sourceURL");
    }

    @Test
    public void theMenuKeyOpensTheHomeMenuWhoseSynchronizeFetchesEverySection() throws Exception {
        TOCActivity toc = home();
        tilePage(toc);
        List<Section> sections = FlipboardManager.instance.currentUser.sections;
        AccountScreens.waitForServerState(FlipboardManager.instance.currentUser.uid, "the four sections",
                state -> state.contains("flipboard/topic/food"));
        // the first run fetched only the cover stories and the first sections
        assertTrue(sections.get(4).items.isEmpty());
        // the app's own bar is the window's only one, and no menu is open before the menu key
        assertEquals(null, toc.getActionBar());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        View synchronize = withText(DetailActivityTest.overflow(toc), toc.getString(R.string.settings_synchronize));
        assertTrue(synchronize.isShown());
        ((View) synchronize.getParent()).performClick();
        waitFor("the sync is complete", () -> toc.fragmentManager.findFragmentByTag("success") != null);
        for (Section section : sections) {
            assertFalse(section.getTitle(), section.items.isEmpty());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sectionsAddedOnAnotherDeviceShowOnHomeEachTimeTheUserComesBackAndStayOnTheServer() throws Exception {
        TOCActivity toc = home();
        User user = FlipboardManager.instance.currentUser;
        // the whole first-run state: the four sections, then the notification settings the next save adds
        AccountScreens.waitForServerState(user.uid, "the first-run state", state -> state.contains("flipboard/topic/food")
                && state.contains("pushNotificationSettings"));
        // the first run's last change has gone out: the app last synced longer ago than SyncCheckTask's interval
        waitFor("the app's state sent", () -> user.lastSyncTime == 0);
        for (String topic : new String[] {"Sports", "Technology"}) {
            // another device adds the section to the user's state on the server
            JSONObject data = new JSONObject(AccountScreens.server("/v1/users/userState/" + user.uid)).getJSONObject("state").getJSONObject("data");
            data.getJSONArray("tocSections").put(new JSONObject().put("remoteid", "flipboard/topic/" + topic.toLowerCase())
                    .put("title", topic).put("service", "flipboard"));
            AccountScreens.server("/v1/users/updateUserState/" + user.uid, "data", data.toString());

            // the user comes back to the home screen after the sync interval
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(toc);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(toc);
            TOCFlipView flip = (TOCFlipView) ((ViewGroup) toc.findViewById(android.R.id.content)).getChildAt(0);
            waitFor(topic + " on the home screen", () -> {
                flip.flipForward();
                for (TileProvider tile : find(flip, TileProvider.class, new ArrayList<>())) {
                    if (topic.equals(tile.section.getTitle())) {
                        return true;
                    }
                }
                return false;
            });
        }
        StubServerApplication.savePng(toc.getWindow().getDecorView(), "home-sections-from-another-device");
        // the app sent nothing over them: both stay in the server's state
        Thread.sleep(6000);
        String state = AccountScreens.server("/v1/users/userState/" + user.uid);
        assertTrue(state, state.contains("flipboard/topic/sports") && state.contains("flipboard/topic/technology"));
    }

    /** A server whose config names a newer release (1.1), and lets the rate prompt come at once. */
    public static class NewRelease extends StubServerApplication {
        @Override
        protected File dataFolder() throws Exception {
            File folder = Files.createTempDirectory("release").toFile();
            for (File file : super.dataFolder().listFiles()) {
                Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
            }
            File config = new File(folder, "config.json");
            Files.write(config.toPath(), new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8))
                    .put("AppLatestVersion", "1.1").put("MaxUpdateAlerts", 1).put("MinLaunchesToDisplayUpdate", 0)
                    .put("MinLaunchesToDisplayRateMe", 0).put("MinTimeToDisplayRateMe", 0).put("DisplayRateMeOnlyIfHappyUser", false)
                    .toString().getBytes(StandardCharsets.UTF_8));
            return folder;
        }
    }

    @Test
    @Config(application = NewRelease.class)
    public void homeOffersANewerVersionAndThenAsksToRateTheApp() throws Exception {
        // the device's app store opens market: links
        MagazineTestSupport.install(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=flipboard.app")), "org.example.store", "Details");
        TOCActivity toc = home();
        waitFor("the update prompt", () -> toc.fragmentManager.findFragmentByTag("upgrade") != null);
        AccountScreens.pressDialogButton(toc, "upgrade", R.id.positive);
        assertEquals("market://details?id=flipboard.app", shadowOf(toc).getNextStartedActivity().getDataString());

        // back on home: the server allows one update prompt, and now the app asks to be rated
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(toc);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(toc);
        waitFor("the rate prompt", () -> toc.fragmentManager.findFragmentByTag("rate_me") != null);
        AccountScreens.pressDialogButton(toc, "rate_me", R.id.neutral);
        assertEquals("later", FlipboardManager.instance.preferences.getString("rate_state", null));
    }

    @Test
    public void theHomeMenusClearCacheEmptiesTheDownloadsAndRestartsTheApp() throws Exception {
        TOCActivity toc = home();
        FLActionBar bar = (FLActionBar) tilePage(toc).findViewById(R.id.action_bar);
        File downloads = DownloadManager.instance.downloadsDir;
        waitFor("pictures in the cache", () -> downloads.list() != null && downloads.list().length > 0);
        AlarmManager alarms = (AlarmManager) toc.getSystemService(Context.ALARM_SERVICE);
        SecurityManager system = System.getSecurityManager();
        // the app ends its process after the cache is cleared: the test's process stays
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            toc.onMenuItemSelected(-1, bar.getMenu().findItemById(R.id.toc_clear_cache));
            waitFor("the restart is set", () -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        } finally {
            System.setSecurityManager(system);
        }
        assertTrue(downloads.list() == null || downloads.list().length == 0);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(TOCActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void homesPicturesAskedForOfflineLoadWhenTheNetworkComesBack() throws Exception {
        firstRun();
        Context app = RuntimeEnvironment.getApplication();
        waitFor("home is started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // the network drops as home opens, and comes back: the picture home asked for meanwhile loads
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connection = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        View page = tilePage(next(TOCActivity.class));
        shadowOf(network).setActiveNetworkInfo(connection);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TileProvider firstTile = find(page, TileProvider.class, new ArrayList<>()).get(0);
        waitFor("the first tile's picture", find(firstTile.getCurrentTile(), FLBitmapView.class, new ArrayList<>()).get(0)::hasBitmap);
    }

    /** Each attribution button shown in the view shows its icon whole inside the button, its count (when it has one) beside the icon. */
    static int assertButtonsShowTheirIcons(View view) {
        int shown = 0;
        for (AttributionButtonWithText button : find(view, AttributionButtonWithText.class, new ArrayList<>())) {
            if (button.isShown()) {
                int[] band = new int[2];
                int[] icon = new int[2];
                button.getLocationOnScreen(band);
                button.icon.getLocationOnScreen(icon);
                assertTrue(button.icon + " in " + button, button.icon.getDrawable() != null && button.icon.getHeight() > 0
                        && icon[1] >= band[1] && icon[1] + button.icon.getHeight() <= band[1] + button.getHeight()
                        && icon[0] >= band[0] && icon[0] + button.icon.getWidth() <= band[0] + button.getWidth());
                if (button.label.isShown()) {
                    assertBeside(button.icon, button.label);
                }
                shown++;
            }
        }
        return shown;
    }

    /** The item's shown button whose icon is this art. */
    static AttributionButtonWithText buttonShowing(View item, int art) {
        return find(item, AttributionButtonWithText.class, new ArrayList<>()).stream()
                .filter(button -> button.isShown() && shadowOf(button.icon.getDrawable().getCurrent()).getCreatedFromResId() == art).findFirst().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aPostsButtonsShowTheirIconsWithTheirCounts() throws Exception {
        // another person has liked a Travel post and commented on it; the user opens Travel from home
        String other = AccountScreens.person("otto", "Otto");
        AccountScreens.server("/v1/social/like/" + other, "oid", "travel-2");
        AccountScreens.server("/v1/social/reply/" + other, "oid", "travel-2", "text", "Been there");
        find(tilePage(home()), TileProvider.class, new ArrayList<>()).get(3).performClick();
        SectionTabletActivity section = next(SectionTabletActivity.class);
        AttributionPhone post = onAPage(section, AttributionPhone.class,
                attribution -> attribution.isShown() && "travel-2".equals(((FeedItem) attribution.getTag()).getIdString()));
        // the page comes to rest: its flip ends, and the commentary the flip's end asks for is answered and merged
        waitFor("the page at rest", () -> !section.sectionFragment.flipView.isFlipping()
                && Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread instanceof flipboard.service.CommentaryRequest));
        shadowOf(Looper.getMainLooper()).idle();
        // its comment and like buttons show their counts beside their icons; the others their icons
        List<String> counts = new ArrayList<>();
        waitFor("the counts", () -> {
            counts.clear();
            for (AttributionButtonWithText button : find(post, AttributionButtonWithText.class, new ArrayList<>())) {
                counts.add(button.label.isShown() ? button.label.getText().toString() : "");
            }
            return counts.equals(Arrays.asList("1", "1", "", ""));
        });
        StubServerApplication.savePng(section.getWindow().getDecorView(), "post-buttons");
        assertEquals(4, assertButtonsShowTheirIcons(post));

        // Like (its icon and count) likes the post on the server and shows it, then unlikes it; Comment (its icon and count) opens the post's card
        AttributionButtonWithText comment = buttonShowing(post, R.drawable.comment_button);
        AttributionButtonWithText like = buttonShowing(post, R.drawable.magazine_like_default);
        tap(like);
        waitFor("the like on the server and shown", () -> StubServerApplication.server.itemActions("travel-2")[0] == 2
                && like.label.getText().toString().equals("2") && shadowOf(like.getBackground()).getCreatedFromResId() == R.drawable.paperbutton_mini_default_active_button);
        assertEquals(R.drawable.paperbutton_mini_default_button, shadowOf(comment.getBackground()).getCreatedFromResId());
        StubServerApplication.savePng(section.getWindow().getDecorView(), "post-liked");
        tap(like);
        waitFor("the unlike on the server and shown", () -> StubServerApplication.server.itemActions("travel-2")[0] == 1
                && like.label.getText().toString().equals("1") && shadowOf(like.getBackground()).getCreatedFromResId() == R.drawable.paperbutton_mini_default_button);
        tap(comment);
        assertEquals("travel-2", next(SocialCardActivity.class).getIntent().getStringExtra("extra_current_item"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp")
    public void aWidePhonesArticleBarShowsWhetherTheItemIsLikedAndItsLikeToggles() throws Exception {
        ActivityController<SectionTabletActivity> travel = sectionFromHome(3);
        View card = cardOf(travel.get(), "travel-2");
        tap(card);
        DetailActivity detail = next(DetailActivity.class);
        // the bar has room for Like, which shows the like art; Reshare keeps the share art
        FLActionBar bar = MagazineTestSupport.actionBarOf(detail.getWindow().getDecorView());
        ActionMenuItem like = bar.getMenu().findItemById(1);
        assertOnScreen(like.getActionView());
        assertEquals("Like", like.getTitle().toString());
        assertEquals(R.drawable.magazine_like_default, DetailActivityTest.shownIcon(like));
        assertEquals(R.drawable.share_button, DetailActivityTest.shownIcon(bar.getMenu().findItemById(2)));
        StubServerApplication.savePng(detail.getWindow().getDecorView(), "wide-phone-web-bar");
        tap(like.getActionView());
        waitFor("the like on the server", () -> StubServerApplication.server.itemActions("travel-2")[0] == 1);
        assertEquals(R.drawable.magazine_like_active, DetailActivityTest.shownIcon(like));

        // the liked article, opened again, shows it liked; a finger on Like unlikes it
        detail.onBackPressed();
        travel.pause().resume();
        tap(card);
        DetailActivity again = next(DetailActivity.class);
        ActionMenuItem liked = MagazineTestSupport.actionBarOf(again.getWindow().getDecorView()).getMenu().findItemById(1);
        assertEquals(R.drawable.magazine_like_active, DetailActivityTest.shownIcon(liked));
        StubServerApplication.savePng(again.getWindow().getDecorView(), "wide-phone-web-bar-liked");
        tap(liked.getActionView());
        waitFor("the unlike on the server", () -> StubServerApplication.server.itemActions("travel-2")[0] == 0);
        assertEquals(R.drawable.magazine_like_default, DetailActivityTest.shownIcon(liked));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTileOpensItsSectionWhoseItemsOpenWhatTheyShow() throws Exception {
        TOCActivity toc = home();
        TileProvider travel = find(tilePage(toc), TileProvider.class, new ArrayList<>()).get(3);
        travel.performClick();
        SectionTabletActivity section = next(SectionTabletActivity.class);
        waitFor("the section's pages are laid out", () -> section.sectionFragment.flipView.getNumberOfPages() > 1);

        // the pages, flipped through one by one (later pages are laid out as the reader goes on)
        List<View> views = new ArrayList<>();
        int buttons = 0;
        for (int i = 0; i < section.sectionFragment.flipView.getNumberOfPages(); i++) {
            SectionPageView page = (SectionPageView) section.sectionFragment.flipView.getChildViewAt(i);
            // a 320dp phone's narrow posts show the small attribution, whose flip button shows its icon
            buttons += page == null ? 0 : assertButtonsShowTheirIcons(page);
            for (int j = 0; page != null && j < page.getChildCount(); j++) {
                if (page.getChildAt(j).getTag() instanceof FeedItem) {
                    views.add(page.getChildAt(j));
                }
            }
            section.sectionFragment.flipView.flipForward();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(buttons > 0);
        List<String> types = new ArrayList<>();
        for (View view : views) {
            FeedItem item = (FeedItem) view.getTag();
            types.add(item.itemType);
            if (item.isAlbum()) {
                // the album's pictures are its items
                int pictures = 0;
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    pictures += ((ViewGroup) view).getChildAt(j) instanceof FLImageView ? 1 : 0;
                }
                assertEquals(item.albumItems.size(), pictures);
            }
            view.performClick();
            // a status opens its social card, an album its items, a video the video screen, the
            // others the item's detail
            Class<?> expected = "status".equals(item.itemType) ? SocialCardActivity.class
                    : item.isAlbum() ? SectionTabletActivity.class
                    : "video".equals(item.itemType) ? VideoActivity.class : DetailActivity.class;
            Intent opened = shadowOf(section).getNextStartedActivity();
            assertTrue(item.itemType + " opens " + opened,
                    expected.isAssignableFrom(Class.forName(opened.getComponent().getClassName())));
            if ("status".equals(item.itemType)) {
                // the card shows the status's text under its author
                View card = Robolectric.buildActivity(SocialCardActivity.class, opened).setup().get().findViewById(R.id.social_card_attribution);
                TextView body = (TextView) card.findViewById(R.id.attribution_status_body);
                assertTrue(body.isShown() && body.getText().toString().equals("Packed a paper map for once. It never runs out of battery."));
            }
        }
        assertTrue(types.toString(), types.containsAll(Arrays.asList("sectionCover", "image", "post", "album", "status", "video")));

        // a long press on an item shows its action menu
        views.get(types.indexOf("post")).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        section.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(section.getSupportFragmentManager().findFragmentByTag("choose"));

        // the Layout density row of the section menu, for a user who has not signed in (and has no user
        // state yet), opens the density settings; the density picked there for this section, High then Low,
        // is the row's label, under its title, once the section is back
        SectionTabletActivity shown = section;
        View menu = DetailActivityTest.overflow(shown);
        for (String choice : new String[] {"High", "Low"}) {
            tap(withText(menu, "Layout density"));
            SettingsDensityActivity density = next(SettingsDensityActivity.class);
            View row = ((ListView) density.findViewById(R.id.settings_listview)).getChildAt(2);
            tap(row);
            DialogFragment picker = (DialogFragment) density.getSupportFragmentManager().findFragmentByTag("display_options");
            tap(withText(picker.getDialog().getWindow().getDecorView(), choice));
            assertNotNull(withText(row, choice));
            density.onBackPressed();
            shadowOf(shown).receiveResult(density.getIntent(), Activity.RESULT_CANCELED, null);
            shown = next(SectionTabletActivity.class);
            SectionTabletActivity again = shown;
            waitFor("the section's pages are laid out", () -> again.sectionFragment.flipView.getNumberOfPages() > 1);
            menu = DetailActivityTest.overflow(shown);
            View title = withText(menu, "Layout density");
            View label = ((View) title.getParent()).findViewById(R.id.actionbar_text_item_subtext);
            assertEquals(choice, ((FLTextViewInterface) label).getText().toString());
            assertTrue(label.isShown() && label.getTop() >= title.getBottom());
        }
        StubServerApplication.savePng(shown.getWindow().getDecorView(), "section-menu-density", menu);
    }

    @Test
    public void theLeftDrawerSwitchesSectionsWhenTheAppStartsWithTheFeed() throws Exception {
        FlipboardManager.instance.preferences.edit().putBoolean("settings_feed_first", true).commit();
        firstRun();
        SectionTabletActivity feed = next(SectionTabletActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdapterView<?> grid = (AdapterView<?>) feed.findViewById(R.id.left_drawer_toc_grid);
        int travel = 0;
        while (!"Travel".equals(((Section) grid.getAdapter().getItem(travel)).getTitle())) {
            travel++;
        }
        grid.performItemClick(grid, travel, travel);
        waitFor("the travel section is shown", () -> feed.sectionFragment.section.getTitle().equals("Travel")
                && feed.sectionFragment.flipView.getNumberOfPages() > 1);
        assertEquals("flipboard/topic/travel", feed.sectionFragment.section.getRemoteId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aSignedInUsersSectionShowsTheSectionMenuAndItsCoverTakesALikeAndAFlip() throws Exception {
        SectionTabletActivity section = signedInUsersSection("flipboard/topic/food");
        FLActionBar bar = (FLActionBar) section.sectionFragment.flipView.getChildViewAt(1).findViewById(R.id.action_bar);
        // a phone that starts on home has no search to open from a section: its Search is not shown
        assertFalse(bar.getMenu().findItemById(R.id.section_open_search).enabled);
        StubServerApplication.savePng(section.sectionFragment.flipView.getChildViewAt(1), "phone-section-no-search");
        assertNotNull(bar.getMenu().findItemById(34234));

        // Like on the section's cover reaches the server, and the cover shows the count
        View cover = find(section.sectionFragment.flipView.getChildViewAt(0), CoverSectionItemTablet.class, new ArrayList<>()).get(0);
        // a 360x640dp phone shows the cover's picture, title and subtitle, then its buttons
        assertEquals("Food", ((TextView) cover.findViewById(R.id.title)).getText().toString());
        for (int id : new int[] {R.id.image, R.id.title, R.id.subtitle, R.id.section_cover_like_button}) {
            assertOnScreen(cover.findViewById(id));
        }
        StubServerApplication.savePng(section.getWindow().getDecorView(), "section-cover");
        cover.findViewById(R.id.section_cover_like_button).performClick();
        waitFor("the like on the server", () -> StubServerApplication.server.itemActions("cover-flipboard/topic/food")[0] == 1);
        waitFor("the count shown", () -> ((TextView) cover.findViewById(R.id.section_cover_like_count_button)).getText().toString().equals("1 like"));
        // Food has a shop on the server: its cart opens the shop's page
        ActionMenuItem cart = bar.getMenu().findItemById(R.id.section_shopping_cart);
        assertTrue(cart.enabled);
        String shop = StubServerApplication.server.baseUrl() + "/page/kitchen-shop";
        MagazineTestSupport.install(new Intent(Intent.ACTION_VIEW, Uri.parse(shop)), "org.example.browser", "Browser");
        cart.getActionView().performClick();
        assertEquals(shop, shadowOf(section).getNextStartedActivity().getDataString());

        // the cover's byline shows whole, no avatar over it
        TextView byline = (TextView) cover.findViewById(R.id.byline);
        Rect line = new Rect();
        byline.getGlobalVisibleRect(line);
        for (FLImageView avatar : find(cover, FLImageView.class, new ArrayList<>())) {
            Rect face = new Rect();
            assertFalse(byline.getText() + " under an avatar", avatar.isShown() && avatar.getGlobalVisibleRect(face) && Rect.intersects(line, face));
        }
        // Flip on the cover puts the cover's story into the magazine picked on the flip screen
        String uid = FlipboardManager.instance.currentUser.uid;
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Pantry").getString("remoteid");
        assertEquals(((FeedItem) cover.getTag()).sourceUrl, flipInto(uid, magazine, cover.findViewById(R.id.flip_it_button)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inTheFeedFirstModeASectionsSearchOpensAResultTheUserLacks() throws Exception {
        FlipboardManager.instance.preferences.edit().putBoolean("settings_feed_first", true).commit();
        SectionTabletActivity section = signedInUsersSection("flipboard/topic/food");
        FLActionBar bar = (FLActionBar) section.sectionFragment.flipView.getChildViewAt(1).findViewById(R.id.action_bar);
        bar.getMenu().findItemById(R.id.section_open_search).getActionView().performClick();
        slideDrawer(section);
        waitFor("the search drawer is open", () -> section.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        searchAndTapTravel(section, "feed-first-search");
        slideDrawer(section);
        waitFor("Travel is shown", () -> "flipboard/topic/travel".equals(section.sectionFragment.section.getRemoteId())
                && section.sectionFragment.flipView.getNumberOfPages() > 1);
        StubServerApplication.savePng(section.getWindow().getDecorView(), "feed-first-search-result");
    }

    /** Types "trav" in the screen's search and taps Travel once the server lists it (the list saved as a PNG). */
    private static void searchAndTapTravel(Activity screen, String png) throws Exception {
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("trav");
        ListView results = (ListView) screen.findViewById(R.id.search_result_list_view);
        View[] travel = new View[1];
        waitFor("Travel among the results", () -> (travel[0] = withText(results, "Travel")) != null);
        StubServerApplication.savePng(screen.getWindow().getDecorView(), png);
        results.performItemClick(travel[0], results.getPositionForView(travel[0]), 0);
    }

    /** A second passes and the screen is drawn: a drawer slides as it is drawn. */
    private static void slideDrawer(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xlarge-land")
    public void aTabletsSectionSearchOpensTheSearchScreen() throws Exception {
        // a tablet with the feed-first start saved starts on home, and its search's results open
        FlipboardManager.instance.preferences.edit().putBoolean("settings_feed_first", true).commit();
        home();
        SectionTabletActivity section = signedInUsersSection("flipboard/topic/food");
        FLActionBar bar = (FLActionBar) section.sectionFragment.flipView.getChildViewAt(1).findViewById(R.id.action_bar);
        bar.getMenu().findItemById(R.id.section_open_search).getActionView().performClick();
        SearchTabletActivity search = next(SearchTabletActivity.class);
        searchAndTapTravel(search, "tablet-search");
        SectionTabletActivity opened = next(SectionTabletActivity.class);
        waitFor("Travel is shown", () -> opened.sectionFragment.flipView.getNumberOfPages() > 1);
        assertEquals("flipboard/topic/travel", opened.sectionFragment.section.getRemoteId());
        StubServerApplication.savePng(opened.getWindow().getDecorView(), "tablet-search-result");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "large")
    public void aTabletsSectionOpensACardFromItsCentreAndItsScrubberMovesToThePagePicked() throws Exception {
        ActivityController<SectionTabletActivity> travel = sectionFromHome(3);
        SectionTabletActivity section = travel.get();
        View video = cardOf(section, "travel-5");
        StubServerApplication.savePng(section.getWindow().getDecorView(), "tablet-section");
        // a tablet opens it on its video page
        tap(video);
        Intent opened = shadowOf(section).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("travel-5", opened.getStringExtra("extra_current_item"));

        // a finger at the start of the scrubber, below the pages, moves the section to its first page
        travel.pause().resume();
        SeekBar scrubber = section.sectionFragment.scrubber.seekBar;
        int[] at = new int[2];
        scrubber.getLocationOnScreen(at);
        assertTrue(at[1] + " below the page", at[1] > video.getRootView().getHeight() / 2);
        tap(scrubber.getRootView(), at[0] + scrubber.getPaddingLeft(), at[1] + scrubber.getHeight() / 2);
        waitFor("the first page at rest", () -> section.sectionFragment.flipView.getCurrentViewIndex() == 0
                && !section.sectionFragment.flipView.isFlipping());
        StubServerApplication.savePng(section.getWindow().getDecorView(), "tablet-section-scrubbed");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "large")
    public void aTabletsArticleReadsItsSourceApartFromItsTime() throws Exception {
        // an age reads in hours only on the day of the post (just after midnight, two hours ago is
        // yesterday), so the article is read in a zone where it is now midday
        TimeZone zone = TimeZone.getDefault();
        int offset = 12 - LocalTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (offset > 0 ? "-" + offset : offset < 0 ? "+" + -offset : "")));
        tap(cardOf(sectionFromHome(3).get(), "travel-2"));
        DetailActivity detail = next(DetailActivity.class);
        TimeZone.setDefault(zone);
        TextView source = (TextView) detail.findViewById(R.id.status_author);
        TextView time = (TextView) detail.findViewById(R.id.status_age);
        StubServerApplication.savePng(detail.getWindow().getDecorView(), "tablet-article-source");
        assertEquals("127.0.0.1", source.getText().toString());
        assertEquals("2 hours ago", time.getText().toString());
        // a space stands between the two on screen
        int[] from = new int[2];
        int[] to = new int[2];
        source.getLocationOnScreen(from);
        time.getLocationOnScreen(to);
        assertTrue(from[0] + source.getWidth() + " to " + to[0], to[0] > from[0] + source.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhonesArticleMenuSetsALineBetweenEachTwoRows() throws Exception {
        tap(cardOf(sectionFromHome(3).get(), "travel-2"));
        DetailActivity article = next(DetailActivity.class);
        View menu = DetailActivityTest.overflow(article);
        StubServerApplication.savePng(article.getWindow().getDecorView(), "article-menu", menu);
        // its rows stand on a panel of their own, which hides the page under it
        assertEquals(PixelFormat.OPAQUE, ((ViewGroup) menu).getChildAt(0).getBackground().getOpacity());
        ViewGroup rows = (ViewGroup) menu.findViewById(R.id.list);
        assertTrue(rows.getChildCount() > 1);
        // each row's line stands below its words, and the last row has none
        for (int i = 0; i < rows.getChildCount(); i++) {
            View line = rows.getChildAt(i).findViewById(R.id.actionbar_text_item_divider);
            assertEquals(i < rows.getChildCount() - 1, line.isShown());
            assertTrue(!line.isShown() || line.getTop() >= rows.getChildAt(i).findViewById(R.id.actionbar_text_item_text).getBottom());
        }
        // a finger outside the panel closes it
        tap(menu.getRootView(), 1, 1);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** A signed-in user who follows the section opens it, once its pages are laid out. */
    private static SectionTabletActivity signedInUsersSection(String id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Section followed = AccountScreens.signInFollowing(id);
        SectionTabletActivity section = Robolectric.buildActivity(SectionTabletActivity.class,
                followed.createIntent(app, new Bundle())).setup().get();
        waitFor("the section's pages are laid out", () -> section.sectionFragment.flipView.getNumberOfPages() > 1);
        return section;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSectionsTitleOffersItsSubsectionsAndOneOpens() throws Exception {
        // hints off (Settings), so no hint's lightbox is started between a tap and the section it opens
        FlipboardManager.instance.preferences.edit().putBoolean("show_hints", false).commit();
        find(tilePage(home()), TileProvider.class, new ArrayList<>()).get(1).performClick();
        SectionTabletActivity section = next(SectionTabletActivity.class);
        waitFor("the section's pages are laid out", () -> section.sectionFragment.flipView.getNumberOfPages() > 1);
        section.sectionFragment.flipView.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // News has parts: its title (with its drop arrow) shows between Back and Menu, a tap on it
        // offers them, and the one picked opens
        View page = section.sectionFragment.flipView.getChildViewAt(1);
        FLActionBar bar = (FLActionBar) page.findViewById(R.id.action_bar);
        View title = page.findViewById(R.id.header_title_view);
        StubServerApplication.savePng(section.getWindow().getDecorView(), "section-title");
        assertEquals("News", ((FLTextViewInterface) title.findViewById(R.id.header_title)).getText().toString());
        assertOnScreen(title.findViewById(R.id.header_drop_arrow));
        assertBeside(bar.getHomeButton(), title);
        assertBeside(title, bar.getMenu().findItemById(R.id.section_open_content_drawer).getActionView());
        tap(title);
        Intent picker = shadowOf(section).getNextStartedActivityForResult().intent;
        SubsectionActivity subsections = Robolectric.buildActivity(SubsectionActivity.class, picker).setup().get();
        AdapterView<?> list = (AdapterView<?>) subsections.findViewById(R.id.list_view);
        int technology = 0;
        while (!ProfileNotificationsTest.shows(list.getChildAt(technology), "Technology")) {
            technology++;
        }
        // the list never edits nor adds: its rows show no remove cross, reorder handle or Add
        for (int id : new int[] {R.id.remove_button, R.id.reorder, R.id.add_favorite}) {
            assertFalse(list.getChildAt(technology).findViewById(id).isShown());
        }
        StubServerApplication.savePng(subsections.getWindow().getDecorView(), "section-subsections");
        tap(list.getChildAt(technology));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(subsections.isFinishing());
        shadowOf(section).receiveResult(picker, shadowOf(subsections).getResultCode(), shadowOf(subsections).getResultIntent());
        SectionTabletActivity opened = next(SectionTabletActivity.class);
        waitFor("Technology's pages are laid out", () -> opened.sectionFragment.flipView.getNumberOfPages() > 1);
        assertEquals("flipboard/topic/technology", opened.sectionFragment.section.getRemoteId());
        StubServerApplication.savePng(opened.getWindow().getDecorView(), "section-subsection-opened");
        // Technology has no parts: its title, with no drop arrow, shows in the bar between Back and Menu
        opened.sectionFragment.flipView.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FLActionBar plainBar = (FLActionBar) opened.sectionFragment.flipView.getChildViewAt(1).findViewById(R.id.action_bar);
        View plainTitle = plainBar.findViewById(R.id.header_title_view);
        View plainText = plainTitle.findViewById(R.id.header_title);
        StubServerApplication.savePng(opened.getWindow().getDecorView(), "section-title-no-subsections");
        assertEquals("Technology", ((FLTextViewInterface) plainText).getText().toString());
        assertFalse(plainTitle.findViewById(R.id.header_drop_arrow).isShown());
        assertOnScreen(plainTitle);
        assertTrue("Technology in the bar", plainText.isShown() && plainTitle.getTop() >= 0 && plainTitle.getBottom() <= plainBar.getHeight());
        assertBeside(plainBar.getHomeButton(), plainTitle);
        assertBeside(plainTitle, plainBar.getMenu().findItemById(R.id.section_open_content_drawer).getActionView());
        // a section opened by a link whose title, shrunk, is still a pixel wider than the bar
        // leaves it: on its cover and its next page of stories (after the server's ad) the title
        // stays on one line that fits
        Robolectric.buildActivity(FlipboardUrlHandler.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("flipboard://showSection/flipboard/topic/sports?title=Food%20Corner"))).setup();
        SectionTabletActivity corner = next(SectionTabletActivity.class);
        waitFor("the section's pages are laid out", () -> corner.sectionFragment.flipView.getNumberOfPages() > 2);
        for (int shown : new int[] {0, 2}) {
            while (corner.sectionFragment.flipView.getCurrentViewIndex() < shown) {
                corner.sectionFragment.flipView.flipForward();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            TextView longTitle = find(corner.getWindow().getDecorView(), TextView.class, new ArrayList<>()).stream()
                    .filter(view -> view.getId() == R.id.header_title && view.isShown()).findFirst().get();
            StubServerApplication.savePng(corner.getWindow().getDecorView(), "section-long-title-" + shown);
            assertEquals("Food Corner", longTitle.getText().toString());
            assertEquals(1, longTitle.getLineCount());
            assertTrue(longTitle.getLayout().getLineWidth(0) <= longTitle.getWidth() - longTitle.getTotalPaddingLeft() - longTitle.getTotalPaddingRight());
            FLActionBar longBar = MagazineTestSupport.actionBarOf(corner.sectionFragment.flipView.getCurrentView());
            assertBeside(longBar.getHomeButton(), longTitle);  // its first letter is not under Back
        }
    }
}
