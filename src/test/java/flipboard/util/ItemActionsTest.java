/*
 * Both tests sign up a new account, open the news section, and build a DetailActivity for item
 * news-1 as the detail screen's own intent extras name it. They then call SocialHelper.toggleLike
 * with that screen and check two places. One is the item's liked flag. The other is either the
 * server's action counts for the item or the toast shown when the like fails. The server is
 * stopped after each test, and conditions are polled with ItemServerApplication.waitFor because
 * the requests finish on other threads.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.activities.DetailActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Item actions of SocialHelper as the detail screen's like control runs them, against the stub
 * server: what the server keeps for the item afterwards.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class ItemActionsTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    @Test
    public void likeThenUnlikeReachTheServer() throws Exception {
        ItemServerApplication.signUp("lee@example.org");
        // openAndFetch adds the section as a hidden one and asserts it came back with items, so
        // findItem below has a feed to search.
        Section news = ItemServerApplication.openAndFetch("flipboard/topic/news");
        FeedItem item = news.findItem("news-1");
        assertFalse(item.liked);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", news.getSectionId()).putExtra("extra_current_item", "news-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        // The flag is already true on the next line, before any reply, so toggleLike sets it
        // before the request is answered.
        SocialHelper.toggleLike(item, detail, news);
        assertTrue("shown liked while the request runs", item.liked);
        // Index 0 of itemActions is read as the like count for the item: 1 after this like, and
        // the poll below expects it back at 0.
        ItemServerApplication.waitFor("the like reaches the server", () -> ItemServerApplication.server.itemActions("news-1")[0] == 1);

        // The item is liked now, so this second toggle sends the unlike and clears the flag at
        // once.
        SocialHelper.toggleLike(item, detail, news);
        assertFalse(item.liked);
        ItemServerApplication.waitFor("the unlike reaches the server", () -> ItemServerApplication.server.itemActions("news-1")[0] == 0);
    }

    @Test
    public void aLikeThatFailsSaysSoThoughMemoryIsCollectedWhileItRuns() throws Exception {
        ItemServerApplication.signUp("lia@example.org");
        Section news = ItemServerApplication.openAndFetch("flipboard/topic/news");
        FeedItem item = news.findItem("news-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", news.getSectionId()).putExtra("extra_current_item", "news-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        // the server holds the like while memory is collected, then goes away
        synchronized (ItemServerApplication.server) {
            SocialHelper.toggleLike(item, detail, news);
            // The collection runs while the like request is still outstanding, and stopping the
            // server afterwards leaves the request to fail.
            System.gc();
            ItemServerApplication.server.stop();
        }
        // The like was shown at once, so the failure path must turn the flag back to false.
        ItemServerApplication.waitFor("the like failed", () -> !item.liked);
        ItemServerApplication.waitFor("the failure's message", () -> ShadowToast.getLatestToast() != null);
        // The toast carries its own view, so its text is read from the view's R.id.text rather
        // than from the toast itself.
        assertEquals("Like failed", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }
}
