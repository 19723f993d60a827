package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.StubServerApplication;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.item.ImageDetailView;
import flipboard.gui.item.WebDetailView;
import flipboard.gui.section.item.PostItem;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.ItemServerApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * An item of a section opened in DetailActivity with the intent the section screen sends: its
 * web page is loaded from the item's source URL, and a flip forward brings up the next item. A YouTube
 * video without the YouTube app offers to get it from the store. Its bar offers the reshare to the
 * item's service, which the server counts and the app counts on the item, showing the service's
 * text, and its like, whose usage event the server keeps once the app is left. On a phone the bars
 * of a web, an image and a video page stand on the window and answer a finger; a video's Reshare
 * shows the share art, and its picture and Play play it. An RSS article opened from its section
 * shows its title and text.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class DetailActivityTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    @Test
    public void opensAnArticleAndFlipsToTheNextItem() throws Exception {
        ItemServerApplication.signUp("dan@example.org");
        Section food = ItemServerApplication.openAndFetch("flipboard/topic/food");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        intent.putExtra("extra_item_ids", new String[] {"food-1", "food-2", "food-3"});
        intent.putExtra("sid", food.getSectionId());
        intent.putExtra("extra_current_item", "food-1");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ItemServerApplication.waitFor("the next item's page is added", () -> activity.pager.getNumberOfPages() > 1);

        View first = activity.pager.getChildViewAt(0);
        assertTrue(first instanceof WebDetailView);
        String base = ItemServerApplication.server.baseUrl();
        assertEquals(base + "/article/food-1", shadowOf(((WebDetailView) first).getWebView()).getLastLoadedUrl());
        // a plain article asks for no service's sign-in
        assertFalse(first.findViewById(R.id.service_button).isShown());

        activity.pager.flipToPage(1, false);
        ItemServerApplication.waitFor("flipped", () -> activity.pager.getCurrentViewIndex() == 1);
        // food-2 is an image item: its page is the full image view.
        assertTrue(activity.pager.getCurrentView().getChild() instanceof ImageDetailView);
    }

    @Test
    @Config(qualifiers = "large")
    public void anArticleFromAStreamLinkOffersTheWayBackToItsSource() throws Exception {
        ItemServerApplication.signUp("fay@example.org");
        ItemServerApplication.openAndFetch("flipboard/topic/food");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sstream://storyitem/food-1?source=flipboard/topic/news"
                + "&item_section_id=flipboard/topic/food&title=News"));
        Robolectric.buildActivity(FlipboardUrlHandler.class, link).setup();
        DetailActivity activity = HomeFromFirstRunTest.next(DetailActivity.class);
        ItemServerApplication.waitFor("the item is shown", () -> activity.findViewById(R.id.web_preview) != null);

        View page = activity.getWindow().getDecorView();
        Button back = (Button) page.findViewById(R.id.back_to_flipboard_button);
        assertTrue(back.isShown());
        assertEquals("News", back.getText().toString());
        // the food section asks for no service's sign-in
        assertFalse(page.findViewById(R.id.service_prompt).isShown());
        assertFalse(page.findViewById(R.id.service_button).isShown());
    }

    @Test
    public void aYouTubeVideoWithoutTheYouTubeAppOffersToGetIt() throws Exception {
        // The app store on the device opens market: links.
        ComponentName store = new ComponentName("org.example.store", "org.example.store.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
        // The intent the app's video links build for a YouTube video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubePlayerActivity.class).putExtra("youtube_video_id", "abc123");
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get YouTube", String.valueOf(shadowOf(prompt).getTitle()));
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.youtube", opened.getDataString());
    }

    @Test
    public void theBarResharesTheItemToItsService() throws Exception {
        DetailActivity activity = openFirstFoodItem("eve@example.org").get();

        ActionMenuItem reshare = MagazineTestSupport.actionBarOf(activity.pager.getCurrentView()).getMenu().findItemById(2);
        assertEquals("Reshare", reshare.getTitle().toString());
        HomeFromFirstRunTest.tap(reshare.getActionView());
        MagazineTestSupport.settle();
        MagazineTestSupport.pickFromDialog(activity, "choose", "Reshare now");
        ItemServerApplication.waitFor("the share reaches the server", () -> ItemServerApplication.server.itemActions("food-1")[2] == 1);
        // the service's text shows, and the app counts the share on the item
        ItemServerApplication.waitFor("the share's message", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Reshared", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
        assertEquals(1, FlipboardManager.instance.currentUser.findSectionById("flipboard/topic/food").findItem("food-1").state.shareCount);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLikeFromTheBarIsKeptByTheUsageServerOnceTheAppIsLeft() throws Exception {
        ActivityController<DetailActivity> controller = openFirstFoodItem("fay@example.org");

        // a phone's bar has no room for Like: the menu key's overflow holds it
        fromOverflow(controller.get(), "Like");
        ItemServerApplication.waitFor("the like reaches the server", () -> ItemServerApplication.server.itemActions("food-1")[0] == 1);
        StubServerApplication.savePng(controller.get().getWindow().getDecorView(), "liked");
        // Leaving the app sends the usage events it queued.
        controller.pause().stop();
        JSONObject[] liked = new JSONObject[1];
        ItemServerApplication.waitFor("the like's usage event is kept", () -> (liked[0] = usageEvent("liked")) != null);
        JSONObject values = liked[0].getJSONObject("properties");
        assertEquals("food-1", values.getString("itemIdentifier"));
        assertEquals("flipboard/topic/food", values.getString("sectionIdentifier"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhonesWebPageBarAnswersAFinger() throws Exception {
        ActivityController<DetailActivity> controller = openFirstFoodItem("gus@example.org");
        DetailActivity activity = controller.get();
        FLActionBar bar = MagazineTestSupport.actionBarOf(activity.pager.getCurrentView());
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "web-page-bar");
        for (int id : new int[] {3, 6, 0, 2}) {
            HomeFromFirstRunTest.assertOnScreen(bar.getMenu().findItemById(id).getActionView());
        }
        HomeFromFirstRunTest.assertOnScreen(bar.getHomeButton());
        // Add opens the flip screen and Comments the item's social card, each time the user comes back
        HomeFromFirstRunTest.tap(bar.getMenu().findItemById(6).getActionView());
        HomeFromFirstRunTest.next(ShareActivity.class);
        controller.pause().resume();
        HomeFromFirstRunTest.tap(bar.getMenu().findItemById(3).getActionView());
        assertEquals("food-1", HomeFromFirstRunTest.next(SocialCardActivity.class).getIntent().getStringExtra("extra_current_item"));
        controller.pause().resume();
        // Share opens its list
        HomeFromFirstRunTest.tap(bar.getMenu().findItemById(0).getActionView());
        MagazineTestSupport.settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("choose").isAdded());
        AccountScreens.pressDialogButton(activity, "choose", R.id.negative);
        // Back closes the page
        HomeFromFirstRunTest.tap(bar.getHomeButton());
        assertTrue(activity.isFinishing());
    }

    /** The menu key opens the screen's overflow, and a finger picks its entry with this title. */
    static void fromOverflow(Activity activity, String title) {
        HomeFromFirstRunTest.tap(HomeFromFirstRunTest.withText(overflow(activity), title));
    }

    /** The menu key opens the screen's overflow: its shown content. */
    static View overflow(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aPhonesImagePageLikesAndOpensItsComments() throws Exception {
        ActivityController<DetailActivity> controller = openItem("hal@example.org", "flipboard/topic/travel", "travel-1");
        FLActionBar bar = MagazineTestSupport.actionBarOf(controller.get().pager.getCurrentView());
        fromOverflow(controller.get(), "Like");
        ItemServerApplication.waitFor("the like reaches the server", () -> ItemServerApplication.server.itemActions("travel-1")[0] == 1);
        HomeFromFirstRunTest.tap(bar.getMenu().findItemById(3).getActionView());
        assertEquals("travel-1", HomeFromFirstRunTest.next(SocialCardActivity.class).getIntent().getStringExtra("extra_current_item"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoPageInThePagerLikesWithItsBarAndPlaysFromItsPictureOrPlay() throws Exception {
        ActivityController<DetailActivity> controller = openItem("ivy@example.org", "flipboard/topic/travel", "travel-4", "travel-5");
        DetailActivity activity = controller.get();
        ItemServerApplication.waitFor("the video's page is added", () -> activity.pager.getNumberOfPages() > 1);
        activity.pager.flipToPage(1, false);
        ItemServerApplication.waitFor("flipped", () -> activity.pager.getCurrentViewIndex() == 1);
        FLActionBar bar = MagazineTestSupport.actionBarOf(activity.pager.getCurrentView());
        for (int id : new int[] {6, 1, 0, 2}) {
            HomeFromFirstRunTest.assertOnScreen(bar.getMenu().findItemById(id).getActionView());
        }
        // Reshare shows the art of Share beside it, not that of Comments
        assertEquals(shownIcon(bar.getMenu().findItemById(0)), shownIcon(bar.getMenu().findItemById(2)));
        HomeFromFirstRunTest.tap(bar.getMenu().findItemById(1).getActionView());
        ItemServerApplication.waitFor("the like reaches the server", () -> ItemServerApplication.server.itemActions("travel-5")[0] == 1);
        // the picture stands below the bar, and a finger on it or on Play plays the video
        View page = activity.pager.getCurrentView();
        int[] barAt = new int[2];
        int[] pictureAt = new int[2];
        page.findViewById(R.id.social_bar).getLocationOnScreen(barAt);
        page.findViewById(R.id.image).getLocationOnScreen(pictureAt);
        assertTrue(pictureAt[1] + " below " + barAt[1], pictureAt[1] >= barAt[1] + page.findViewById(R.id.social_bar).getHeight());
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "video-page");
        for (int id : new int[] {R.id.image, R.id.video_play_button}) {
            controller.pause().resume();
            HomeFromFirstRunTest.tap(page.findViewById(id));
            Intent played = shadowOf(activity).getNextStartedActivity();
            assertEquals(VideoActivity.class.getName(), played.getComponent().getClassName());
            assertTrue(String.valueOf(played.getParcelableExtra("uri")).contains("travel-5"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anRssArticleFromItsSectionShowsItsTitleAndTextWithLinksOnItsBase() throws Exception {
        ItemServerApplication.signUp("joe@example.org");
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        Robolectric.buildActivity(FlipboardUrlHandler.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("flipboard://showSection/flipboard/topic/science?title=Science"))).setup();
        SectionTabletActivity science = HomeFromFirstRunTest.next(SectionTabletActivity.class);
        PostItem article = HomeFromFirstRunTest.onAPage(science, PostItem.class, post -> "sci-4".equals(((FeedItem) post.getTag()).getIdString()));
        HomeFromFirstRunTest.tap(article);
        DetailActivity detail = HomeFromFirstRunTest.next(DetailActivity.class);
        ItemServerApplication.waitFor("the page is shown", () -> detail.findViewById(R.id.web_preview) != null);
        StubServerApplication.savePng(detail.getWindow().getDecorView(), "rss-article");
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) detail.findViewById(R.id.web_preview)).getLastLoadDataWithBaseURL();
        assertEquals(ItemServerApplication.server.baseUrl() + "/article/", page.baseUrl);
        assertTrue(page.data, page.data.contains("<h1>Night sky notes: a comet over the hills</h1>")
                && page.data.contains("<p>The comet showed a faint tail just after nine.</p><p><a href=\"sci-1\">Earlier notes</a></p>"));
    }

    /** The art that the bar button of this entry shows. */
    static int shownIcon(ActionMenuItem entry) {
        return shadowOf(HomeFromFirstRunTest.find(entry.getActionView(), ImageView.class, new ArrayList<>()).get(0).getDrawable().getCurrent()).getCreatedFromResId();
    }

    /** Signs up and opens the food section's first item as the section screen does, its page shown. */
    private static ActivityController<DetailActivity> openFirstFoodItem(String email) throws Exception {
        return openItem(email, "flipboard/topic/food", "food-1");
    }

    /** Signs up and opens the section's first item of these as the section screen does, its page shown. */
    private static ActivityController<DetailActivity> openItem(String email, String sectionId, String... ids) throws Exception {
        ItemServerApplication.signUp(email);
        Section section = ItemServerApplication.openAndFetch(sectionId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("extra_item_ids", ids).putExtra("sid", section.getSectionId())
                .putExtra("extra_current_item", ids[0]);
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        ItemServerApplication.waitFor("the page is shown", () -> controller.get().pager.getCurrentView() != null);
        return controller;
    }

    /** The first usage event of this name the stub server keeps (listed under /stats), or null. */
    private static JSONObject usageEvent(String name) {
        try {
            JSONArray log = new JSONObject(AccountScreens.server("/stats")).getJSONObject("stats").getJSONArray("usageLog");
            for (int i = 0; i < log.length(); i++) {
                if (name.equals(log.getJSONObject(i).optString("event"))) {
                    return log.getJSONObject(i);
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
