package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.grid.DragDropGrid;
import flipboard.gui.grid.PagedDragDropGrid;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * "Your Flipboard" in the phone drawer for a signed-in user: the magazines row shows the user's
 * magazines from the server, and a magazine tile opens the magazine, whose cover shows a lock and
 * no Share while it is private and Share while it is public, on each open and after its privacy is
 * edited; after section tiles are moved and deleted each tile opens the section it shows; a magazine
 * opened from the list of them carries its image.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class DrawerMagazinesTest {

    /** Opens "Your Flipboard" as ContentDrawerActivity.openFavorites does on phones, once the guide loaded. */
    private static ContentDrawerPhoneActivity openYourFlipboard() throws Exception {
        ContentDrawerManager guide = FlipboardManager.instance.getContentDrawerManager();
        guide.invalidate();
        MagazineTestSupport.waitFor(() -> guide.favoritesSection.getItemId() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDrawerPhoneActivity.class)
                .putExtra("open_in_favorites", true).putExtra("favorites_position", 0);
        return Robolectric.buildActivity(ContentDrawerPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void myMagazinesRowListsAndOpensAMagazine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        String uid = MagazineTestSupport.signUp("reader@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Trips");
        ContentDrawerPhoneActivity drawer = openYourFlipboard();
        MagazineTestSupport.settle();
        ViewGroup row = (ViewGroup) drawer.myFlipboardScreen.findViewById(R.id.my_magazine_first_row);
        assertEquals(View.VISIBLE, row.getVisibility());
        View tile = row.getChildAt(0);
        assertEquals("Trips", ((FLStaticTextView) tile.findViewById(R.id.my_flipboard_grid_item_title)).getText().toString());

        tile.performClick();
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(magazine.getString("remoteid"), opened.getStringExtra("sid"));
        assertTrue(FlipboardManager.instance.currentUser.findSectionById(magazine.getString("remoteid")) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aMagazinesCoverShowsShareWhenPublicAndTheLockWhenPrivateOnEachOpenAndAfterAnEdit() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        String uid = MagazineTestSupport.signUp("keeper@example.org");
        JSONObject diary = MagazineTestSupport.magazineOnServer(uid, "Diary", "private");
        JSONObject trips = MagazineTestSupport.magazineOnServer(uid, "Trips");
        MagazineTestSupport.flipOnServer(uid, diary, MagazineTestSupport.baseUrl() + "/article/news-1");
        MagazineTestSupport.flipOnServer(uid, trips, MagazineTestSupport.baseUrl() + "/article/news-4");
        ContentDrawerPhoneActivity drawer = openYourFlipboard();
        MagazineTestSupport.settle();
        SectionTabletActivity diaryScreen = openTile(drawer, "Diary");
        SectionTabletActivity tripsScreen = openTile(drawer, "Trips");
        StubServerApplication.savePng(diaryScreen.getWindow().getDecorView(), "private-magazine-cover");
        StubServerApplication.savePng(tripsScreen.getWindow().getDecorView(), "public-magazine-cover");
        assertLockAndShare(diaryScreen, true);
        assertLockAndShare(tripsScreen, false);

        // Back, and each tile opened again: the covers are the same
        diaryScreen.onBackPressed();
        tripsScreen.onBackPressed();
        diaryScreen = openTile(drawer, "Diary");
        tripsScreen = openTile(drawer, "Trips");
        StubServerApplication.savePng(diaryScreen.getWindow().getDecorView(), "private-magazine-cover-again");
        StubServerApplication.savePng(tripsScreen.getWindow().getDecorView(), "public-magazine-cover-again");
        assertLockAndShare(diaryScreen, true);
        assertLockAndShare(tripsScreen, false);

        // a tap on the public cover's Share offers the magazine's link: Share via hands it to the picked app
        MagazineTestSupport.install(new Intent(Intent.ACTION_SEND).setType("text/plain"), "org.example.notes", "NoteActivity");
        SectionTabletActivity shared = tripsScreen;
        HomeFromFirstRunTest.tap(MagazineTestSupport.menuItem(shared, R.id.section_share_section).getActionView());
        MagazineTestSupport.waitFor(() -> shared.fragmentManager.findFragmentByTag("choose") != null);
        assertEquals(app.getString(R.string.share_magazine_with_comment_generic_title),
                ((OptionsDialogFragment) shared.fragmentManager.findFragmentByTag("choose")).title);
        MagazineTestSupport.pickFromDialog(shared, "choose", app.getString(R.string.share_with_comment_intent_title));
        ((ListView) ((DialogFragment) shared.fragmentManager.findFragmentByTag("share")).getDialog().findViewById(R.id.share_listview)).performItemClick(null, 0, 0);
        String link = shadowOf(shared).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).replaceAll(".*(http://\\S+/s/\\d+).*", "$1");
        assertEquals(MagazineTestSupport.baseUrl() + "/section?id=" + URLEncoder.encode(trips.getString("remoteid"), "UTF-8"), MagazineTestSupport.redirect(link));

        // the edit screen's public box turned over: the diary is public, the trips private
        editVisibility(diaryScreen);
        editVisibility(tripsScreen);
        MagazineTestSupport.waitFor(() -> "public".equals(MagazineTestSupport.serverMagazines(uid).getJSONObject(0).getString("magazineVisibility"))
                && "private".equals(MagazineTestSupport.serverMagazines(uid).getJSONObject(1).getString("magazineVisibility")));
        StubServerApplication.savePng(tripsScreen.getWindow().getDecorView(), "private-magazine-cover-edited");
        assertLockAndShare(diaryScreen, false);
        assertLockAndShare(tripsScreen, true);
    }

    /** The magazine tile with this title in Your Flipboard tapped; the magazine screen it starts, laid out. */
    private static SectionTabletActivity openTile(ContentDrawerPhoneActivity drawer, String title) throws Exception {
        ViewGroup row = (ViewGroup) drawer.myFlipboardScreen.findViewById(R.id.my_magazine_first_row);
        for (int i = 0; i < row.getChildCount(); i++) {
            View tile = row.getChildAt(i);
            View name = tile.findViewById(R.id.my_flipboard_grid_item_title);
            if (name != null && title.equals(((FLStaticTextView) name).getText().toString())) {
                tile.performClick();
            }
        }
        SectionTabletActivity screen = Robolectric.buildActivity(SectionTabletActivity.class, shadowOf(drawer).getNextStartedActivity()).setup().get();
        MagazineTestSupport.waitForFirstPage(screen);
        return screen;
    }

    /** The cover page shows its lock (on screen) and no Share when private; public, no lock and Share on screen in its shown bar. */
    private static void assertLockAndShare(SectionTabletActivity screen, boolean locked) {
        View cover = screen.sectionFragment.flipView.getChildViewAt(0);
        View lock = cover.findViewById(R.id.lock);
        assertEquals(locked, lock.isShown() && lock.getGlobalVisibleRect(new Rect()));
        FLActionBar bar = MagazineTestSupport.actionBarOf(cover);
        Rect barRect = new Rect();
        assertTrue(bar.isShown() && bar.getGlobalVisibleRect(barRect));
        View share = bar.getMenu().findItemById(R.id.section_share_section).getActionView();
        Rect shareRect = new Rect();
        assertEquals(!locked, share.isShown() && share.getGlobalVisibleRect(shareRect) && barRect.contains(shareRect));
    }

    /** The magazine menu's Edit magazine, the public box tapped and Done; the result back on the magazine screen. */
    private static void editVisibility(SectionTabletActivity screen) throws Exception {
        screen.onMenuItemSelected(0, MagazineTestSupport.menuItem(screen, R.id.section_edit_magazine));
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        ShareActivity edit = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
        edit.findViewById(R.id.create_magazine_checkbox).performClick();
        edit.findViewById(R.id.done_button).performClick();
        MagazineTestSupport.waitFor(edit::isFinishing);
        shadowOf(screen).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        MagazineTestSupport.settle();
    }

    /** A touch at this point of the screen, sent to the drawer's window as the finger would. */
    private static void touch(ContentDrawerPhoneActivity drawer, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        drawer.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The centre of the view on the screen. */
    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void yourFlipboardGridReordersAndDeletesSections() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        String uid = AccountScreens.signIn("reader@example.org", "secret1", "Reader");
        User user = FlipboardManager.instance.currentUser;
        for (String title : new String[] {"News", "Technology", "Travel", "Food"}) {
            user.addSection(new Section("flipboard/topic/" + title.toLowerCase(), title, "flipboard", null, false), true, "test");
        }
        AccountScreens.waitForServerState(uid, "the sections followed", state -> state.contains("flipboard/topic/travel"));
        ContentDrawerPhoneActivity drawer = openYourFlipboard();
        DragDropGrid grid = ((PagedDragDropGrid) drawer.myFlipboardScreen.findViewById(R.id.content_drawer_my_flipboard_grid)).grid;
        MagazineTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return grid.getChildCount() == 4;
        });
        shadowOf(Looper.getMainLooper()).idle();

        // long-press the first tile and drag it onto the second: news moves after technology
        int[] news = centre(grid.getChildAt(0));
        int[] technology = centre(grid.getChildAt(1));
        touch(drawer, MotionEvent.ACTION_DOWN, news[0], news[1]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        touch(drawer, MotionEvent.ACTION_MOVE, technology[0], technology[1]);
        touch(drawer, MotionEvent.ACTION_UP, technology[0], technology[1]);
        shadowOf(Looper.getMainLooper()).idle();
        AccountScreens.waitForServerState(uid, "the new order", state ->
                state.indexOf("flipboard/topic/technology") < state.indexOf("flipboard/topic/news"));

        // drag the travel tile onto the delete button the long press shows, and confirm
        int[] travel = centre(grid.getChildAt(2));
        touch(drawer, MotionEvent.ACTION_DOWN, travel[0], travel[1]);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, grid.deleteButton.getVisibility());
        Rect delete = new Rect();
        grid.deleteButton.getHitRect(delete);
        touch(drawer, MotionEvent.ACTION_MOVE, delete.centerX(), delete.centerY());
        touch(drawer, MotionEvent.ACTION_UP, delete.centerX(), delete.centerY());
        AccountScreens.pressDialogButton(drawer, "remove_subscription", R.id.negative);
        AccountScreens.waitForServerState(uid, "travel removed", state -> !state.contains("flipboard/topic/travel"));
        assertEquals(3, grid.getChildCount());
        assertTrue(user.findSectionById("flipboard/topic/technology") != null);

        // each tile opens the section it shows
        StubServerApplication.savePng(drawer.getWindow().getDecorView(), "your-flipboard-edited");
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            tile.performClick();
            String title = ((FLStaticTextView) tile.findViewById(R.id.my_flipboard_grid_item_title)).getText().toString();
            assertEquals(title, user.findSectionById(shadowOf(drawer).getNextStartedActivity().getStringExtra("sid")).getTitle());
        }
    }

    /** The titles of the magazines the server keeps for the user, in its order. */
    private static String serverTitles(String uid) throws Exception {
        JSONArray magazines = MagazineTestSupport.serverMagazines(uid);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < magazines.length(); i++) {
            titles.append(i == 0 ? "" : ",").append(magazines.getJSONObject(i).getString("title"));
        }
        return titles.toString();
    }

    @Test
    public void myMagazinesListEditRemovesAndReordersMagazinesAndOpensOneWithItsImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        String uid = MagazineTestSupport.signUp("reader@example.org");
        JSONObject art = null;
        for (String title : new String[] {"Trips", "Food", "Art"}) {
            art = MagazineTestSupport.magazineOnServer(uid, title);
        }
        // a flipped story gives Art its image on the server, which the app's magazines then carry
        MagazineTestSupport.flipOnServer(uid, art, MagazineTestSupport.baseUrl() + "/article/news-1");
        String artId = art.getString("remoteid");
        MagazineTestSupport.waitFor(() -> {
            FlipboardManager.instance.currentUser.loadMagazines();
            return FlipboardManager.instance.currentUser.findMagazine(artId).imageUrl != null;
        });
        String artImage = FlipboardManager.instance.currentUser.findMagazine(artId).imageUrl;
        ContentDrawerPhoneActivity drawer = openYourFlipboard();
        MagazineTestSupport.settle();

        // the Edit tile after the magazines opens the list of the user's magazines
        ViewGroup row = (ViewGroup) drawer.myFlipboardScreen.findViewById(R.id.my_magazine_second_row);
        row.getChildAt(row.getChildCount() - 1).performClick();
        ContentDrawerView list = (ContentDrawerView) drawer.drillDownFlipper.getCurrentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.adapter.getCount());
        assertEquals("Trips", list.adapter.getItems().get(DrawerGuideTest.position(list, "Trips")).getTitle());

        // Edit shows each row's remove cross and reorder handle, then the remove button of Food and Delete in the dialog
        View trips = list.listView.getChildAt(0);
        assertFalse(trips.findViewById(R.id.remove_button).isShown() || trips.findViewById(R.id.reorder).isShown());
        list.topRightButton.performClick();
        assertTrue(list.listView.editing);
        shadowOf(Looper.getMainLooper()).idle();
        trips = list.listView.getChildAt(0);
        assertTrue(trips.findViewById(R.id.remove_button).isShown() && trips.findViewById(R.id.reorder).isShown());
        int food = DrawerGuideTest.position(list, "Food");
        list.adapter.getView(food, null, list.listView).findViewById(R.id.remove_button).performClick();
        AccountScreens.pressDialogButton(drawer, "remove_account", R.id.negative);
        MagazineTestSupport.waitFor(() -> !serverTitles(uid).contains("Food"));
        assertEquals(2, list.adapter.getCount());

        // drag the second row by its handle onto the first: the server's order follows
        shadowOf(Looper.getMainLooper()).idle();
        String second = list.adapter.getItems().get(1).getTitle();
        int[] list0 = new int[2];
        list.listView.getLocationOnScreen(list0);
        int x = list0[0] + list.listView.getWidth() * 95 / 100;
        int secondTop = list0[1] + list.listView.getChildAt(1).getTop() + 2;
        int firstTop = list0[1] + list.listView.getChildAt(0).getTop() + 2;
        touch(drawer, MotionEvent.ACTION_DOWN, x, secondTop);
        touch(drawer, MotionEvent.ACTION_MOVE, x, firstTop);
        touch(drawer, MotionEvent.ACTION_UP, x, firstTop);
        assertEquals(second, list.adapter.getItems().get(0).getTitle());
        MagazineTestSupport.waitFor(() -> serverTitles(uid).startsWith(second + ","));

        // a magazine opened from the list is the magazine with its image
        DrawerGuideTest.click(list, DrawerGuideTest.position(list, "Art"));
        assertEquals(artId, shadowOf(drawer).getNextStartedActivity().getStringExtra("sid"));
        assertEquals(artImage, FlipboardManager.instance.currentUser.findSectionById(artId).getImageUrl());
    }

    @Test
    public void learnAboutMagazinesOpensTheLightbox() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        MagazineTestSupport.signUp("reader@example.org");
        ContentDrawerPhoneActivity drawer = openYourFlipboard();
        // the user's magazines (none) load again, as after a sync; the screen then offers the prompt
        FlipboardManager.instance.currentUser.loadMagazines();

        // with no magazines yet, the prompt to learn about them opens the lightbox
        View learn = drawer.myFlipboardScreen.findViewById(R.id.learn_create_magazine);
        MagazineTestSupport.waitFor(learn::isShown);
        learn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment lightbox = (DialogFragment) drawer.getSupportFragmentManager().findFragmentByTag("light_box");
        assertTrue(lightbox.getDialog().isShowing());
        assertEquals(app.getString(R.string.lightbox_learn_more_magazines),
                ((TextView) lightbox.getDialog().findViewById(R.id.lightbox_learn_more_bottom_text)).getText().toString());
    }
}
