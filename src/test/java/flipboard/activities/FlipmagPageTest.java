package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import flipboard.FlipboardTestRunner;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.item.AdItem;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.ItemServerApplication;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Flipmag item of a section opened in DetailActivity: its page loads from the server, and the
 * page's call to show a piece of HTML opens that HTML on a screen of its own. Where the server has
 * an ad for the section, the Flipmag gets an ad page between its pages.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class FlipmagPageTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    @Test
    public void aFlipmagPageShowsTheHtmlItAsksFor() throws Exception {
        ItemServerApplication.signUp("dan@example.org");
        Section food = ItemServerApplication.openAndFetch("flipboard/topic/food");
        // Where Android binds the app's audio service, which a Flipmag page can play through.
        MediaPlayerService player = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), player.onBind(null));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", food.getSectionId()).putExtra("extra_current_item", "food-4");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        FlipmagDetailViewTablet flipmag = (FlipmagDetailViewTablet) activity.pager.getChildViewAt(0);
        assertTrue(shadowOf(flipmag.webView).getLastLoadedUrl().startsWith(ItemServerApplication.server.baseUrl() + "/article/food-4?"));

        // The page's script asks the app to show a piece of HTML, as the web view hands it on.
        shadowOf(flipmag.webView).getWebViewClient().shouldOverrideUrlLoading(flipmag.webView, "local://showHTML?url=<p>Opening hours</p>");
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DetailActivity html = (DetailActivity) Robolectric.buildActivity(DetailActivityStayOnRotation.class, shown).setup().get();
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
}
