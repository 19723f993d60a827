package flipboard.gui.section;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import flipboard.activities.DetailActivity;
import flipboard.activities.LightBoxHintActivity;
import flipboard.app.R;
import flipboard.activities.SectionTabletActivity;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.audio.MediaPlayerService;

/**
 * A flipboard://showSection link opens the section, its items come from the stub API server and
 * are laid out on pages, and a flip forward shows the second page; where the server has an ad for
 * the section, an ad page comes between its pages. The server's hints show on the section once:
 * its pulse on the menu button, then its lightbox.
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

    /** Opens the section of a flipboard://showSection link as the link handler does, its pages laid out. */
    private static SectionTabletActivity openFromLink(String link) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Robolectric.buildActivity(FlipboardUrlHandler.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle();
        return activity;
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

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anAdPageComesBetweenTheSectionsPagesAndReportsWhatTheUserDid() throws Exception {
        String base = StubServerApplication.server.baseUrl();
        try {
            SectionTabletActivity activity = openFromLink("flipboard://showSection/flipboard/topic/sports?title=Sports");
            FlipTransitionViews flipView = activity.sectionFragment.flipView;
            flipView.flipForward();
            settle();

            // The server's ad for Sports is the page after the cover, its picture filling the page.
            AdPage page = (AdPage) flipView.getCurrentView().getChild();
            assertEquals(base + "/img/ad-bikes.png", page.getAd().variants.get(0).cursor);
            View ad = page.getChildAt(page.getChildCount() - 1);
            FLImageView picture = (FLImageView) ad.findViewById(flipboard.app.R.id.image);
            assertEquals(flipView.getWidth(), picture.getWidth());
            for (int i = 0; i < 60 && !picture.bitmapView.hasBitmap(); i++) {
                settle();
            }
            assertTrue(picture.bitmapView.hasBitmap());
            String impression = "{\"user_id\":\"0\",\"event\":\"impression\",\"value\":\"sports-bikes\"}";
            for (int i = 0; i < 60 && !stats(base).contains(impression); i++) {
                settle();
            }
            assertTrue(stats(base), stats(base).contains(impression));

            // A tap on its hot spot opens the advertiser's page and is reported as a click.
            long now = SystemClock.uptimeMillis();
            ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
            ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(base + "/page/bike-shop", opened.getStringExtra("detail_open_url"));
            settle();
            assertTrue(stats(base), stats(base).contains("{\"user_id\":\"0\",\"event\":\"click\",\"value\":\"sports-bikes-shop\"}"));
        } finally {
            StubServerApplication.server.stop();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theSectionsHintShowsOnceAndThenItsLightbox() throws Exception {
        try {
            SectionTabletActivity activity = openFromLink("flipboard://showSection/flipboard/topic/news?title=News");

            // The server's pulse hint points at the section's menu button.
            View root = activity.getWindow().getDecorView();
            FLStaticTextView title = (FLStaticTextView) root.findViewById(R.id.pulse_hint_title);
            assertEquals("Your sections", title.getText().toString());
            assertTrue(title.isShown());
            StubServerApplication.savePng(root, "hint-pulse");
            View pulse = (View) title.getParent().getParent();
            long now = SystemClock.uptimeMillis();
            pulse.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            pulse.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            settle();
            assertNull(root.findViewById(R.id.pulse_hint_title));

            // Once it was seen, the next page brings the lightbox with the server's page.
            activity.sectionFragment.flipView.flipForward();
            settle();
            LightBoxHintActivity lightbox = Robolectric.buildActivity(LightBoxHintActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            WebView page = (WebView) lightbox.findViewById(R.id.lightbox_webview);
            assertEquals(StubServerApplication.server.baseUrl() + "/page/readingTips", shadowOf(page).getLastLoadedUrl());
            StubServerApplication.savePng(lightbox.getWindow().getDecorView(), "hint-lightbox");

            // Neither shows again.
            activity.sectionFragment.flipView.flipBackward();
            settle();
            assertNull(root.findViewById(R.id.pulse_hint_title));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            StubServerApplication.server.stop();
        }
    }

    private static String stats(String base) throws Exception {
        return new String(new URL(base + "/stats").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
