package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import flipboard.FlipboardTestRunner;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.ItemServerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A Flipmag item of a section opened in DetailActivity: its page loads from the server, and the
 * page's call to show a piece of HTML opens that HTML on a screen of its own.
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
}
