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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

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
import flipboard.gui.item.PageboxList;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.audio.MediaPlayerService;

/**
 * A flipboard://showSection link opens the section, its items come from the stub API server and
 * are laid out on pages, and the d-pad flips to the second page and back; where the server has an
 * ad for the section, an ad page comes between its pages. A section item, a pagebox's row and a
 * franchise's footer open the sections they name (the row's under its title). After first run, the
 * server's hints show on the section once: its pulse on a page of stories, then its lightbox, and neither on the next start.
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

    /** A d-pad key pressed and let go on the screen, as the device's key would send it. */
    private static void press(SectionTabletActivity activity, int keyCode) throws InterruptedException {
        View screen = activity.getWindow().getDecorView();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        settle();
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

            // the d-pad's right key flips to the next page
            press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);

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

            // and its left key back to the first
            press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(0, flipView.getCurrentViewIndex());
            assertSame(first, flipView.getCurrentView().getChild());
        } finally {
            StubServerApplication.server.stop();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void anAdPageComesBetweenTheSectionsPagesAndReportsWhatTheUserDid() throws Exception {
        String base = StubServerApplication.server.baseUrl();
        try {
            SectionTabletActivity activity = openByLink("flipboard/topic/sports?title=Sports");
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
            // after first run, a phone's section page shows its stories; its cover page has none
            flipboard.service.FlipboardManager.instance.setFirstLaunchFlag();
            SectionTabletActivity activity = openByLink("flipboard/topic/news?title=News");
            View root = activity.getWindow().getDecorView();
            assertNull(root.findViewById(R.id.pulse_hint_title));
            activity.sectionFragment.flipView.flipForward();
            settle();

            // The server's pulse hint points at the page's stories.
            FLStaticTextView title = (FLStaticTextView) root.findViewById(R.id.pulse_hint_title);
            assertEquals("Your stories", title.getText().toString());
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

            // Nor on the next start (a new manager, the counts kept), in another section either.
            flipboard.model.ConfigHints hints = flipboard.service.HintManager.instance.config;
            new flipboard.service.HintManager().loadHints(hints);
            SectionTabletActivity food = openByLink("flipboard/topic/food?title=Food");
            food.sectionFragment.flipView.flipForward();
            settle();
            food.sectionFragment.flipView.flipForward();
            settle();
            assertNull(food.getWindow().getDecorView().findViewById(R.id.pulse_hint_title));
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            StubServerApplication.server.stop();
        }
    }

    private static String stats(String base) throws Exception {
        return new String(new URL(base + "/stats").openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The section screen a flipboard://showSection link opens, with its first pages laid out. */
    private static SectionTabletActivity openByLink(String sectionId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showSection/" + sectionId));
        Robolectric.buildActivity(FlipboardUrlHandler.class, link).setup();
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }

    /** Flips on until the page shown holds a view that matches; returns that view. */
    private static View flipTo(SectionTabletActivity activity, Predicate<View> wanted) throws Exception {
        FlipTransitionViews flipView = activity.sectionFragment.flipView;
        while (true) {
            View found = find(flipView.getCurrentView().getChild(), wanted);
            if (found != null) {
                return found;
            }
            assertTrue("no such view", flipView.getCurrentViewIndex() < flipView.getNumberOfPages() - 1);
            flipView.flipForward();
            settle();
        }
    }

    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view; returns the section screen it starts, laid out. */
    private static SectionTabletActivity tap(SectionTabletActivity activity, View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        SectionTabletActivity section = Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get();
        settle();
        return section;
    }

    /** The ids of the items on the screen's pages after its cover. */
    private static Set<String> itemIds(SectionTabletActivity activity) {
        Set<String> ids = new HashSet<String>();
        for (int i = 1; i < activity.sectionFragment.groups.size(); i++) {
            for (FeedItem item : activity.sectionFragment.groups.get(i).items) {
                ids.add(item.title);
            }
        }
        return ids;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aSectionItemOpensTheSectionItLinks() throws Exception {
        try {
            SectionTabletActivity food = openByLink("flipboard/topic/food?title=Food");
            View item = flipTo(food, v -> v.getTag() instanceof FeedItem && "food-5".equals(((FeedItem) v.getTag()).title));
            SectionTabletActivity technology = tap(food, item);
            assertEquals("flipboard/topic/technology", technology.sectionFragment.section.getRemoteId());
            assertTrue(itemIds(technology).toString(), itemIds(technology).contains("tech-1"));
            // flipped on to its last item, Technology has shown its franchise's three items once
            flipTo(technology, v -> v.getTag() instanceof FeedItem && "tech-4".equals(((FeedItem) v.getTag()).title));
            StubServerApplication.savePng(technology.getWindow().getDecorView(), "technology-last-item");
            List<String> franchise = new ArrayList<String>();
            for (Group group : technology.sectionFragment.groups) {
                for (FeedItem part : group.franchise != null ? group.items : new ArrayList<FeedItem>()) {
                    franchise.add(part.title);
                }
            }
            assertEquals(Arrays.asList("tech-5a", "tech-5b", "tech-5c"), franchise);
        } finally {
            StubServerApplication.server.stop();
        }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPageboxRowAndAFranchiseFooterOpenTheirSections() throws Exception {
        try {
            // hints off (Settings), so no lightbox hint comes between the taps and the sections they open
            flipboard.service.FlipboardManager.instance.preferences.edit().putBoolean("show_hints", false).commit();
            SectionTabletActivity food = openByLink("flipboard/topic/food?title=Food");
            PageboxList pagebox = (PageboxList) flipTo(food, v -> v instanceof PageboxList);
            View row = find(pagebox, v -> v.getTag() instanceof FeedItem && "Podcasts".equals(((FeedItem) v.getTag()).title2));
            SectionTabletActivity podcasts = tap(food, row);
            assertEquals("flipboard/topic/podcasts", podcasts.sectionFragment.section.getRemoteId());
            assertTrue(itemIds(podcasts).toString(), itemIds(podcasts).contains("pod-1"));
            assertEquals("Podcasts", podcasts.sectionFragment.section.getTitle());
            StubServerApplication.savePng(podcasts.getWindow().getDecorView(), "pagebox-podcasts");

            // the last page of Technology's franchise ends with a link to the section it names
            SectionTabletActivity technology = openByLink("flipboard/topic/technology?title=Technology");
            View footer = flipTo(technology, v -> v.getId() == flipboard.app.R.id.footer);
            // its pages are headed with the franchise's title
            View header = technology.sectionFragment.flipView.getCurrentView().getChild().findViewById(R.id.actionbar_separator_title);
            assertEquals("A WEEK OF REPAIRS", ((FLStaticTextView) header).getText().toString());
            StubServerApplication.savePng(technology.getWindow().getDecorView(), "franchise-header");
            SectionTabletActivity sports = tap(technology, footer);
            assertEquals("flipboard/topic/sports", sports.sectionFragment.section.getRemoteId());
            assertTrue(itemIds(sports).toString(), itemIds(sports).contains("sport-1"));
        } finally {
            StubServerApplication.server.stop();
        }
    }
}
