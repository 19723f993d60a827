package flipboard.gui.section;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import flipboard.activities.SectionTabletActivity;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.audio.MediaPlayerService;

/**
 * A flipboard://showSection link opens the section, its items come from the stub API server and
 * are laid out on pages, and a flip forward shows the second page.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class SectionFromServerTest {
    /**
     * Lets the requests to the stub server finish and their results reach the main thread, with
     * the clock moving on so that flips end.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensASectionFromTheServerAndFlipsToItsNextPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MediaPlayerService player = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), player.onBind(new Intent(app, MediaPlayerService.class)));
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showSection/flipboard/topic/news?title=News"));
            Robolectric.buildActivity(FlipboardUrlHandler.class, link).setup();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SectionTabletActivity.class.getName(), started.getComponent().getClassName());
            SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, started).setup().get();
            settle();

            FlipTransitionViews flipView = activity.sectionFragment.flipView;
            assertTrue("the section's items fill more than one page", flipView.getNumberOfPages() > 1);
            assertEquals(0, flipView.getCurrentViewIndex());
            SectionPageView first = (SectionPageView) flipView.getChildViewAt(0);
            SectionPageView second = (SectionPageView) flipView.getChildViewAt(1);

            flipView.flipForward();
            settle();

            assertEquals(1, flipView.getCurrentViewIndex());
            assertSame(second, flipView.getCurrentView().getChild());
            assertTrue(flipView.getCurrentView().visible);
            // Both pages hold items of the server's news section (the first may be its cover),
            // none on both.
            Set<String> firstIds = new HashSet<String>();
            for (FeedItem item : first.group.items) {
                assertTrue(item.title, item.title.startsWith("news-") || item.isSectionCover());
                firstIds.add(item.title);
            }
            for (FeedItem item : second.group.items) {
                assertTrue(item.title, item.title.startsWith("news-"));
                assertTrue(item.title, !firstIds.contains(item.title));
            }
            assertNotEquals(0, second.group.items.size());
        } finally {
            StubServerApplication.server.stop();
        }
    }
}
