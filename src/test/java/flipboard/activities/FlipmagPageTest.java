package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.item.AdItem;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.gui.item.ImageDetailView;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.ItemServerApplication;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A Flipmag item of a section opened in DetailActivity: its page loads from the server, and the
 * page's calls reach the app through its web view client: its report that its pages are laid out
 * ends the loading, showing a piece of HTML or a picture opens it on a screen of its own, its sound
 * plays through the app's audio player, and its video opens the video screen. Where the server has
 * an ad for the section, the Flipmag gets an ad page between its pages.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class FlipmagPageTest {
    private FlipmagDetailViewTablet flipmag;
    private String page;
    private ActivityController<DetailActivity> detail;

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    /** Signs up, opens the Flipmag item food-4 of Food in DetailActivity and reads the page its web view loads. */
    private DetailActivity openFlipmag() throws Exception {
        ItemServerApplication.signUp("dan@example.org");
        Section food = ItemServerApplication.openAndFetch("flipboard/topic/food");
        // Where Android binds the app's audio service, which a Flipmag page can play through.
        MediaPlayerService player = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), player.onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", food.getSectionId()).putExtra("extra_current_item", "food-4");
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = detail.get();
        flipmag = (FlipmagDetailViewTablet) activity.pager.getChildViewAt(0);
        String url = shadowOf(flipmag.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(ItemServerApplication.server.baseUrl() + "/article/food-4?"));
        page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        return activity;
    }

    /** Follows the page's link (or its script's) whose address starts so: the web view hands the address to the app's client. */
    private void tap(String start) {
        Matcher link = Pattern.compile("[\"'](" + Pattern.quote(start) + "[^\"']*)").matcher(page);
        assertTrue("the page links " + start, link.find());
        shadowOf(flipmag.webView).getWebViewClient().shouldOverrideUrlLoading(flipmag.webView, link.group(1).replace("&amp;", "&"));
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aFlipmagPageShowsTheHtmlItAsksFor() throws Exception {
        openFlipmag();
        // The page's script asks the app to show a piece of HTML, as the web view hands it on.
        shadowOf(flipmag.webView).getWebViewClient().shouldOverrideUrlLoading(flipmag.webView, "local://showHTML?url=<p>Opening hours</p>");
        DetailActivity html = (DetailActivity) Robolectric.buildActivity(DetailActivityStayOnRotation.class, nextStarted()).setup().get();
        assertTrue(!html.isFinishing());
        assertEquals("<p>Opening hours</p>", shadowOf(AccountScreens.findWebView(html.getWindow().getDecorView())).getLastLoadData().data);
    }

    @Test
    public void anAdPageComesBetweenAFlipmagsPages() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        Robolectric.buildActivity(FlipboardUrlHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showSection/flipboard/topic/sports?title=Sports"))).setup();
        SectionTabletActivity sports = Robolectric.buildActivity(SectionTabletActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        FlipTransitionViews pages = sports.sectionFragment.flipView;
        ItemServerApplication.waitFor("the Flipmag item on a page", () -> flipmagItem(pages) != null);
        flipmagItem(pages).performClick();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(sports).getNextStartedActivity()).setup().get();
        FlipmagDetailViewTablet flipmag = (FlipmagDetailViewTablet) detail.pager.getCurrentView().getChild();
        // The server's ad for Sports waits as the Flipmag's second page.
        ItemServerApplication.waitFor("the ad page", () -> flipmag.pageViews.get(1) instanceof AdItem);

        // The page's script reports its height, three screens, through the app's bridge; a flip shows the ad.
        Object bridge = shadowOf(flipmag.webView).getJavascriptInterface("FLBridgeAndroid");
        Method height = bridge.getClass().getDeclaredMethod("setContentHeight", String.class);
        height.setAccessible(true);
        height.invoke(bridge, String.valueOf(3 * flipmag.webView.getHeight()));
        detail.pager.flipForward();
        String impression = "{\"user_id\":\"0\",\"event\":\"impression\",\"value\":\"sports-bikes\"}";
        ItemServerApplication.waitFor("the ad's impression", () -> {
            try {
                return AccountScreens.server("/stats").contains(impression);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertSame(flipmag.pageViews.get(1), flipmag.getCurrentView());
    }

    private static View flipmagItem(FlipTransitionViews pages) {
        for (int i = 0; i < pages.getNumberOfPages(); i++) {
            ViewGroup page = (ViewGroup) pages.getChildViewAt(i);
            for (int j = 0; page != null && j < page.getChildCount(); j++) {
                if (page.getChildAt(j).getTag() instanceof FeedItem && "sport-3".equals(((FeedItem) page.getChildAt(j).getTag()).title)) {
                    return page.getChildAt(j);
                }
            }
        }
        return null;
    }

    @Test
    public void aFlipmagPageClosedPausesItsWebView() throws Exception {
        DetailActivity activity = openFlipmag();
        // the user closes the Flipmag: its screen goes and takes the page's web view with it
        activity.finish();
        detail.pause().stop().destroy();
        assertTrue(shadowOf(flipmag.webView).wasOnPauseCalled());
        assertTrue(!shadowOf(flipmag.webView).wasOnResumeCalled());
    }

    @Test
    public void aFlipmagPageEndsItsLoadingWhenLaidOut() throws Exception {
        openFlipmag();
        View spinner = flipmag.findViewById(R.id.loading_indicator_spinner);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        tap("local:pagination-did-finish");
        ItemServerApplication.waitFor("the spinner goes", () -> spinner.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aFlipmagPageFlipsThroughItsPages() throws Exception {
        DetailActivity activity = openFlipmag();
        // The page's script, asked for its height when loaded, reports two screens (in dp) through the app's bridge.
        Object bridge = shadowOf(flipmag.webView).getJavascriptInterface("FLBridgeAndroid");
        java.lang.reflect.Method report = bridge.getClass().getMethod("setContentHeight", String.class);
        report.setAccessible(true);
        report.invoke(bridge, String.valueOf(Math.round(2 * flipmag.webView.getHeight() / flipmag.getDimensionModifier())));
        activity.pager.flipForward();
        ItemServerApplication.waitFor("the page's second page", () -> flipmag.getCurrentViewIndex() == 1);
        assertEquals("javascript:FLDidFlipToPageAtIndex(1)", shadowOf(flipmag.webView).getLastLoadedUrl());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFlipmagPageShowsItsPicture() throws Exception {
        openFlipmag();
        tap("local://showImage?");
        DetailActivity image = Robolectric.buildActivity(DetailActivity.class, nextStarted()).setup().get();
        ImageDetailView view = HomeFromFirstRunTest.find(image.getWindow().getDecorView(), ImageDetailView.class, new ArrayList<>()).get(0);
        assertEquals(ItemServerApplication.server.baseUrl() + "/img/food-4.png", image.imageUrl);
        FLImageView picture = HomeFromFirstRunTest.find(view, FLImageView.class, new ArrayList<>()).get(0);
        ItemServerApplication.waitFor("the picture drawn", () -> picture.bitmapView.hasBitmap());
        // the picture's bar offers to save it, and it is saved in the device's pictures
        DetailActivityTest.fromOverflow(image, image.getString(R.string.save_image_to_device));
        ItemServerApplication.waitFor("the picture saved", () -> shadowOf(image.getContentResolver()).getInsertStatements().stream()
                .anyMatch(insert -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())));
    }

    @Test
    public void aFlipmagPagePlaysItsSound() throws Exception {
        openFlipmag();
        // The device's media framework: it knows the length of the server's sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ItemServerApplication.server.baseUrl() + "/audio/food-4.wav"), new ShadowMediaPlayer.MediaInfo(10000, 50));
        tap("flipboard://audio?");
        ItemServerApplication.waitFor("the page's sound plays", () -> AudioPlayer.instance.isPlaying());
        assertEquals("A bakery's first year", AudioPlayer.instance.getSongInfo().title);
        // and the page hears of it
        assertTrue(shadowOf(flipmag.webView).getLastLoadedUrl().startsWith("javascript:FLAudioPlaybackDidStart("));
    }

    @Test
    public void aFlipmagPageOpensItsVideo() throws Exception {
        openFlipmag();
        tap("local://play-video?");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, nextStarted()).setup().get();
        VideoView view = (VideoView) ((ViewGroup) video.findViewById(R.id.video_landscape_layout)).getChildAt(0);
        assertEquals(ItemServerApplication.server.baseUrl() + "/video/food-4.mp4", shadowOf(view).getVideoURIString());
    }
}
