package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.gui.item.ImageDetailView;
import flipboard.gui.item.WebDetailView;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.ItemServerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * An item of a section opened in DetailActivity with the intent the section screen sends: its
 * web page is loaded from the item's source URL, and a flip forward brings up the next item. Share,
 * "Share via" and a picked mail app: the app gets the item's link. A YouTube video without the
 * YouTube app offers to get it from the store. A Flipmag page's call to show HTML opens it.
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

        activity.pager.flipToPage(1, false);
        ItemServerApplication.waitFor("flipped", () -> activity.pager.getCurrentViewIndex() == 1);
        // food-2 is an image item: its page is the full image view.
        assertTrue(activity.pager.getCurrentView().getChild() instanceof ImageDetailView);
    }

    /** The action bar entry (shown or in the overflow) with this title. */
    private static ActionMenuItem menuItem(View view, String title) {
        if (view instanceof FLActionBar) {
            FLActionBar bar = (FLActionBar) view;
            for (int i = 0; bar.getMenu() != null && i < bar.getMenu().size(); i++) {
                if (title.equals(String.valueOf(bar.getMenu().getItemAt(i).getTitle()))) {
                    return bar.getMenu().getItemAt(i);
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuItem found = menuItem(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareViaHandsTheItemToThePickedApp() throws Exception {
        ItemServerApplication.signUp("dan@example.org");
        Section news = ItemServerApplication.openAndFetch("flipboard/topic/news");
        // A mail app on the device: it takes shared text, plain or HTML (mail gets the item as HTML).
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.ComposeMail");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        send.addDataType("text/html");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", news.getSectionId()).putExtra("extra_current_item", "news-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        ActionMenuItem share = menuItem(detail.getWindow().getDecorView(), detail.getString(R.string.share_button));
        share.clickListener.onMenuItemClick(share);
        // The chooser lists sharing on the item's service, then "Share via".
        AccountScreens.pickDialogChoice(detail, "choose", 1);
        ShadowLooper.idleMainLooper();
        ListView apps = (ListView) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share")).getDialog()
                .findViewById(R.id.share_listview);
        apps.performItemClick(null, 0, 0);

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        String text = String.valueOf(sent.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertTrue(text, text.contains("/article/news-1"));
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
