/*
 * Checks that a section whose eight items are already in memory is laid out over more than one
 * page of the section activity's flip view. Two layouts are added to the application and the
 * section is added to the current user before the activity starts. Pages after the first are laid
 * out off the main thread, so the test polls until a second page exists. One flip forward then
 * makes that same page object current and visible and hides the first.
 */
package flipboard.gui.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import flipboard.FlipboardTestRunner;
import flipboard.service.LocalServerApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import flipboard.activities.SectionTabletActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.model.FeedItem;
import flipboard.model.Layout;
import flipboard.model.LayoutSlot;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;

/**
 * Opens a section whose items are already loaded in the section activity: the fragment lays the
 * items out on pages of its flip view, and a flip forward shows the second page.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class SectionFlipTest {

    /**
     * A layout of slots given as (top, left, bottom, right) edge values.
     */
    private static Layout layout(String title, float... edges) {
        // Reads the values four at a time and makes one slot per group, so the count of values
        // must be a multiple of four or the last group reads past the array; the eight values of
        // "Two" make two slots.
        Layout layout = new Layout();
        layout.title = title;
        layout.tags = new ArrayList<String>();
        layout.slots = new ArrayList<LayoutSlot>();
        for (int i = 0; i < edges.length; i += 4) {
            LayoutSlot slot = new LayoutSlot();
            slot.top = edges[i];
            slot.left = edges[i + 1];
            slot.bottom = edges[i + 2];
            slot.right = edges[i + 3];
            layout.slots.add(slot);
        }
        return layout;
    }

    @Test
    public void flipsToTheSecondPageOfASection() throws InterruptedException {
        // one item on a page, or two above each other
        FlipboardApplication app = FlipboardApplication.instance;
        // These are added to the application's shared layout list before the activity is built, so
        // they are in place when the fragment pages the items.
        app.layouts.add(layout("Backup", 1, 1, 0, 0));
        app.layouts.add(layout("Two", 1, 0.5f, 0, 0, 1, 0.5f, 0, 0.5f));

        // The same key is used as the id, meta.key and meta.sectionKey, and the intent below
        // passes meta.key as its sid.
        Section section = new Section("flipboard/test/section", "Test section", "flipboard", null, false);
        section.meta.key = "flipboard/test/section";
        section.meta.sectionKey = "flipboard/test/section";
        List<FeedItem> items = new ArrayList<FeedItem>();
        // Eight posts are more than one page of either layout holds, so the items must run onto a
        // second page.
        for (int i = 0; i < 8; i++) {
            FeedItem item = new FeedItem();
            item.itemType = "post";
            item.serviceId = "flipboard";
            item.title = "Story " + i;
            items.add(item);
        }
        section.items = items;
        FlipboardManager.instance.currentUser.sections.add(section);

        // the audio player service is not started in the test
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionTabletActivity.class);
        intent.putExtra("sid", section.meta.key);
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the pages after the first are laid out on the fragment's worker thread
        FlipTransitionViews flipView = activity.sectionFragment.flipView;
        // This polls for up to 10 s of wall time: each pass sleeps 20 ms for the worker thread,
        // then runs 250 ms of queued main-looper work.
        long deadline = System.currentTimeMillis() + 10000;
        while (flipView.getNumberOfPages() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertTrue("the items fill more than one page", flipView.getNumberOfPages() > 1);
        assertEquals(0, flipView.getCurrentViewIndex());
        // The page is kept so that, after the flip, the shown view can be checked by identity as
        // this same object.
        SectionPageView second = (SectionPageView) flipView.getChildViewAt(1);

        flipView.flipForward();
        // One second of looper time lets the flip finish before the index and the visibility flags
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, flipView.getCurrentViewIndex());
        FlipViewEvent shown = flipView.getCurrentView();
        assertSame(second, shown.getChild());
        assertTrue(shown.visible);
        assertFalse(flipView.getFlippableViews().get(0).visible);
        // The second page is bound to the fragment's second group.
        assertSame(activity.sectionFragment.groups.get(1), second.group);
    }
}
