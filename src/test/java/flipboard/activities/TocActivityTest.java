package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import flipboard.gui.ContentDrawerView;
import flipboard.gui.toc.MoreTileView;
import flipboard.gui.toc.TOCFlipView;
import flipboard.gui.toc.TileProvider;
import flipboard.model.ContentDrawerListItem;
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

/**
 * The home table of contents on the stub server: a tile opens its section, the "more" tile on the
 * last page opens the favourites in the content drawer, and refresh fetches the sections' items.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerTest.StubServerApplication.class)
public class TocActivityTest {
    private static final String[] IDS = {"flipboard/topic/news", "flipboard/topic/technology"};
    private TOCActivity activity;
    private TOCFlipView toc;

    @Before
    public void openToc() {
        Context app = RuntimeEnvironment.getApplication();
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        for (String id : IDS) {
            Section section = new Section(id, id.substring(id.lastIndexOf('/') + 1), "flipboard", null, false);
            section.meta.key = id;
            section.items = new ArrayList<>();
            FlipboardManager.instance.currentUser.sections.add(section);
        }
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        activity = Robolectric.buildActivity(TOCActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        toc = (TOCFlipView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static <T extends View> List<T> find(View root, Class<T> type, List<T> found) {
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

    @Test
    public void aTileOpensItsSectionAndTheMoreTileOpensFavorites() {
        toc.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = toc.getPages().get(0);

        TileProvider tile = find(page, TileProvider.class, new ArrayList<>()).get(1);
        tile.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tile.section.meta.remoteId, opened.getStringExtra("sid"));

        // on the last page the more tile opens the followed sections in the drawer
        find(page, MoreTileView.class, new ArrayList<>()).get(0).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertNotNull(more);
        assertEquals(ContentDrawerPhoneActivity.class.getName(), more.getComponent().getClassName());
        ContentDrawerPhoneActivity drawer = Robolectric.buildActivity(ContentDrawerPhoneActivity.class, more).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ContentDrawerView favorites = (ContentDrawerView) drawer.drillDownFlipper.getCurrentView();
        List<String> names = new ArrayList<>();
        for (ContentDrawerListItem item : favorites.adapter.getItems()) {
            names.add(item.getDisplayName());
        }
        assertEquals(names.toString(), 2, names.size());
        assertTrue(names.toString(), names.contains("news") && names.contains("technology"));
    }

    @Test
    public void refreshFetchesTheSectionsFromTheServer() throws Exception {
        activity.refreshClicked(activity.findViewById(flipboard.app.R.id.refresh_button));
        long end = System.currentTimeMillis() + 20000;
        for (String id : IDS) {
            Section section = FlipboardManager.instance.currentUser.getSection(id);
            while (section.items == null || section.items.isEmpty()) {
                assertTrue(id + " is fetched", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertFalse(section.items.isEmpty());
        }
    }
}
