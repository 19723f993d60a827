/*
 * Tests the home table of contents with two followed sections, checking started intents, fetched
 * items and what the screen shows. Before each test, openToc turns off first launch, follows the
 * sections in IDS and marks the user as just synced. It also makes the media player service
 * unbindable, builds TOCActivity, runs the looper for two seconds and keeps the TOCFlipView, which
 * is the content root's first child. Tests find views by walking the tree with
 * HomeFromFirstRunTest.find and read started intents from Robolectric instead of launching the
 * activities. Delayed work is moved along by idling the main looper for set durations or by
 * polling with waitFor.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.grid.DragDropGridAdapter;
import flipboard.gui.grid.PagedDragDropGrid;
import flipboard.gui.toc.MoreTileView;
import flipboard.gui.toc.TOCFlipView;
import flipboard.gui.toc.TileProvider;
import flipboard.samsung.spen.TOCSectionPreview;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home table of contents on the stub server: a tile opens its section, the "more" tile on the
 * last page opens the favourites in the content drawer, and refresh fetches the sections' items;
 * the pen resting on a tile previews the section's first items, and a tap on the preview opens it.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class TocActivityTest {
    /**
     * The text after the last slash becomes each section's title: "flipboard/topic/news" gives
     * "news".
     */
    private static final String[] IDS = {"flipboard/topic/news", "flipboard/topic/technology"};
    private TOCActivity activity;
    private TOCFlipView toc;

    @Before
    public void openToc() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the preference at once, before the activity reads it at start.
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        for (String id : IDS) {
            FlipboardManager.instance.currentUser.addSection(
                    new Section(id, id.substring(id.lastIndexOf('/') + 1), "flipboard", null, false), true, "test");
        }
        // synced just now, so the TOC does not replace these sections with the server's state
        FlipboardManager.instance.currentUser.lastSyncTime = System.currentTimeMillis();
        // Binding to MediaPlayerService then fails in Robolectric instead of connecting to a real
        // service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        activity = Robolectric.buildActivity(TOCActivity.class).setup().get();
        // Two seconds of looper time lets delayed posts from startup run before the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        toc = (TOCFlipView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void aTileOpensItsSectionAndTheMoreTileOpensFavorites() throws Exception {
        // Flips, then idles one second so the flip finishes before the page is read.
        toc.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = toc.getPages().get(0);

        // Takes the second TileProvider in depth-first order on the first page.
        TileProvider tile = HomeFromFirstRunTest.find(page, TileProvider.class, new ArrayList<>()).get(1);
        tile.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        // The section screen gets the tile's section through its remote id in the sid extra.
        assertEquals(tile.section.meta.remoteId, opened.getStringExtra("sid"));

        // on the last page the more tile opens "Your Flipboard" (the guide loaded, as after a
        // first visit to the drawer): the followed sections as tiles, a tile opens its section
        ContentDrawerManager guide = FlipboardManager.instance.getContentDrawerManager();
        // Forces the guide to load again, then waits until the favourites section has an id.
        guide.invalidate();
        HomeFromFirstRunTest.waitFor("the guide is loaded", () -> guide.favoritesSection.getItemId() != null);
        HomeFromFirstRunTest.find(page, MoreTileView.class, new ArrayList<>()).get(0).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDrawerPhoneActivity.class.getName(), more.getComponent().getClassName());
        // The started intent is only recorded, so the drawer activity is built from it by hand.
        ContentDrawerPhoneActivity drawer = Robolectric.buildActivity(ContentDrawerPhoneActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View yours = drawer.drillDownFlipper.getCurrentView();
        assertEquals(guide.favoritesSection.getItemId(), ((ContentDrawerView) yours).sectionName);
        DragDropGridAdapter tiles = ((PagedDragDropGrid) yours.findViewById(R.id.content_drawer_my_flipboard_grid)).adapter;
        List<Section> followed = FlipboardManager.instance.currentUser.getVisibleSections();
        // Page 0 of the grid should hold one column per visible followed section.
        assertEquals(followed.size(), tiles.getColumnCount(0));

        // Position 1 on page 0 is expected to open the second followed section.
        tiles.getItemView(0, 1).performClick();
        Intent fromGrid = shadowOf(drawer).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), fromGrid.getComponent().getClassName());
        assertEquals(followed.get(1).meta.remoteId, fromGrid.getStringExtra("sid"));
    }

    @Test
    public void refreshFetchesTheSectionsFromTheServer() throws Exception {
        List<Section> sections = new ArrayList<>();
        for (String id : IDS) {
            // Waits until each id resolves to a followed section, and keeps that Section so its
            // items can be checked after refresh.
            HomeFromFirstRunTest.waitFor(id + " is followed", () -> FlipboardManager.instance.currentUser.findSectionById(id) != null);
            sections.add(FlipboardManager.instance.currentUser.findSectionById(id));
        }
        // Calls the button's handler directly with the button as the clicked view.
        activity.refreshClicked(activity.findViewById(R.id.refresh_button));
        for (Section section : sections) {
            HomeFromFirstRunTest.waitFor(section.meta.remoteId + " is fetched", () -> section.items != null && !section.items.isEmpty());
        }
    }

    @Test
    public void thePensPreviewOfATileShowsItsItemsAndATapOnItOpensTheSection() throws Exception {
        Section news = FlipboardManager.instance.currentUser.findSectionById(IDS[0]);
        activity.refreshClicked(activity.findViewById(R.id.refresh_button));
        // The preview below shows three rows, so the section needs a cover and at least three
        // items first.
        HomeFromFirstRunTest.waitFor("news is fetched", () -> news.coverItem != null && news.items.size() >= 3);
        toc.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = toc.getPages().get(0);
        TileProvider tile = null;
        // Keeps the last tile whose section is the same object as news. It stays null if no tile
        // shows it.
        for (TileProvider each : HomeFromFirstRunTest.find(page, TileProvider.class, new ArrayList<>())) {
            tile = each.section == news ? each : tile;
        }
        // the pen rests on the tile: its preview shows the section's first items
        View root = activity.getWindow().getDecorView();
        int[] at = new int[2];
        // Screen coordinates, because pen sends events to the window's root view.
        tile.getLocationOnScreen(at);
        // Enter, then a one-pixel move, 20 pixels inside the tile's top-left corner.
        pen(root, MotionEvent.ACTION_HOVER_ENTER, at[0] + 20, at[1] + 20);
        pen(root, MotionEvent.ACTION_HOVER_MOVE, at[0] + 21, at[1] + 21);
        // Lets posted work run for two seconds before the preview is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TOCSectionPreview preview = HomeFromFirstRunTest.find(page, TOCSectionPreview.class, new ArrayList<>()).get(0);
        assertEquals(news, preview.section);
        assertEquals(3, preview.itemList.getChildCount());
        // the rows start under the title band, inside the preview's box
        assertTrue(preview.itemList.getChildAt(2).isShown() && preview.itemList.getTop() < preview.getHeight() / 2);

        // a tap on the preview's title, where it lies over another tile, opens the section previewed
        preview.getLocationOnScreen(at);
        // Ten pixels inside the preview's top-left corner is the spot meant by the comment above.
        HomeFromFirstRunTest.tap(root, at[0] + 10, at[1] + 10);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(news.meta.remoteId, opened.getStringExtra("sid"));
    }

    @Test
    public void aSignedInUsersPageShowsTheirPicture() throws Exception {
        // Signs in before a new TOCActivity is built, so that activity starts with the signed-in
        // user.
        AccountScreens.signIn("ann@example.org", "secret1", "Ann");
        TOCActivity signedIn = Robolectric.buildActivity(TOCActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View page = ((TOCFlipView) ((ViewGroup) signedIn.findViewById(android.R.id.content)).getChildAt(0)).getPages().get(0);
        String picture = FlipboardManager.instance.currentUser.getAccount("flipboard").info.getProfileImageUrl();
        // The avatar's private url field is read by reflection and must hold the account's profile
        // image URL.
        assertEquals(picture, ReflectionHelpers.getField(page.findViewById(R.id.fl_avatar), "url"));
    }

    /** The pen at this point of the screen, hovering over it, as the window gets it. */
    private static void pen(View root, int action, int x, int y) {
        // Down time and event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        // Marking the source as stylus makes the event a pen hover and not a mouse hover.
        event.setSource(InputDevice.SOURCE_STYLUS);
        // Hover events travel through the generic motion path, not through dispatchTouchEvent.
        root.dispatchGenericMotionEvent(event);
        // Returns the event to the pool after dispatch.
        event.recycle();
    }
}
