package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.CommentaryAuthorBase;
import flipboard.gui.FLImageView;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.section.AttributionPhone;
import flipboard.gui.section.AttributionSmall;
import flipboard.gui.section.item.PostItem;
import flipboard.gui.section.item.StatusItem;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.util.ItemServerApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comments card of an item: opened by tapping a status in a section, it lists the item's likes
 * and comments once; a reply typed into its box and sent with its send button is kept by the
 * server on the item and shows in the card. A post's author line opens it with the user's own like
 * among the likes; the picture of a comment's or a like's author opens a popover whose View profile
 * opens their profile, and whose Like shows whether the item is liked as a finger likes and unlikes it,
 * and after a like that fails.
 * The author menu offers Follow, and "Hide user in" the
 * section mutes the author in that section only: its feed leaves their posts out, another's keeps them.
 * A magazine's post names its author beside their picture, whose popover opens their profile.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class ItemSocialCardTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h900dp")
    public void replyFromTheCardIsKeptOnTheItem() throws Exception {
        // Bea likes the status and comments on it; Kim opens News and taps the status.
        onAPageOfNews(StatusItem.class, "news-2", "Back on time").performClick();
        SocialCardActivity card = HomeFromFirstRunTest.next(SocialCardActivity.class);
        HomeFromFirstRunTest.waitFor("the comment and the like listed", () -> texts(card).contains("Back on time"));
        assertEquals(1, Collections.frequency(texts(card), "Likes"));

        EditText box = (EditText) card.findViewById(R.id.social_card_reply_box);
        List<String> words = Arrays.asList("Likes", "Comments", "Back on time", "Nice read", "See you there");
        for (int i = 4; i <= 5; i++) {
            String reply = words.get(i - 1);
            Thread.sleep(1000);  // the user types it, so it is dated after the comment before it
            box.setText(reply);
            card.findViewById(R.id.social_card_send_button).performClick();
            ShadowLooper.idleMainLooper();
            // its words show at once in their place, below the earlier comments and dated now, before the server's
            // copy is rebound 2 s after its answer
            List<String> shown = texts(card);
            assertEquals(reply, 1, Collections.frequency(shown, reply));
            assertEquals(reply, "Just now", shown.get(shown.indexOf(reply) + 1));
            assertEquals(words.subList(0, i), shown.stream().filter(words::contains).collect(Collectors.toList()));
            int sent = i - 2;
            ItemServerApplication.waitFor("the reply reaches the server", () -> ItemServerApplication.server.itemActions("news-2")[1] == sent);
        }
        ItemServerApplication.savePng(card.getWindow().getDecorView(), "comments-card-sent");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        HomeFromFirstRunTest.waitFor("the card reloaded", () -> texts(card).stream().filter(words::contains).collect(Collectors.toList()).equals(words));
        View list = (View) card.findViewById(R.id.social_card_middle).getParent().getParent();
        list.scrollTo(0, list.getHeight());  // down to the reply, as the user scrolls
        ItemServerApplication.savePng(card.getWindow().getDecorView(), "comments-card");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePostsAuthorLineOpensItsLikesAfterTheUserLikedIt() throws Exception {
        // Bea likes the post and comments on it; Kim opens News, likes the post on its page, and taps its author line
        // hints off (Settings), so no hint's pulse on the post takes the tap
        FlipboardManager.instance.preferences.edit().putBoolean("show_hints", false).commit();
        PostItem post = onAPageOfNews(PostItem.class, "news-1", "Lovely park");
        // the post opened as the section opens it, and liked from its page's bar
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("extra_item_ids", new String[] {"news-1"}).putExtra("sid", "flipboard/topic/news").putExtra("extra_current_item", "news-1")).setup().get();
        ItemServerApplication.waitFor("the page is shown", () -> detail.pager.getCurrentView() != null);
        MagazineTestSupport.actionBarOf(detail.pager.getCurrentView()).getMenu().findItemById(1).getActionView().performClick();
        ItemServerApplication.waitFor("the like reaches the server", () -> ItemServerApplication.server.itemActions("news-1")[0] == 2);
        detail.finish();

        HomeFromFirstRunTest.tap(HomeFromFirstRunTest.find(post, AttributionSmall.class, new ArrayList<>()).get(0));
        ActivityController<SocialCardActivity> cardScreen = HomeFromFirstRunTest.started(SocialCardActivity.class);
        SocialCardActivity card = cardScreen.get();
        HomeFromFirstRunTest.waitFor("the likes and the comment listed", () -> texts(card).containsAll(
                Arrays.asList("Likes", "Bea Lund and kim@example.org like this", "Comments", "Lovely park")));
        ItemServerApplication.savePng(card.getWindow().getDecorView(), "post-likes-card");
        // on a phone, the likes line, the first comment and Send, beside the reply box, show whole
        for (String text : new String[] {"Bea Lund and kim@example.org like this", "Lovely park", "Send"}) {
            View shown = HomeFromFirstRunTest.withText(card.getWindow().getDecorView(), text);
            Rect rect = new Rect();
            assertTrue(text, shown.getGlobalVisibleRect(rect) && rect.height() == shown.getHeight());
        }
        // a finger on the picture of Bea's comment, or of Kim's like, then on View profile opens that person's profile
        String[][] people = {{"Bea Lund", bea}, {"kim@example.org", FlipboardManager.instance.currentUser.uid}};
        for (String[] person : people) {
            cardScreen.pause().resume();
            HomeFromFirstRunTest.tap(avatar(card, person[0], person == people[0]));
            View popover = popover();
            ItemServerApplication.savePng(popover, "card-popover-" + person[1]);
            HomeFromFirstRunTest.tap(popover.findViewById(R.id.popover_author_button));
            assertEquals("flipboard/user/" + person[1], HomeFromFirstRunTest.next(SectionTabletActivity.class).getIntent().getStringExtra("sid"));
        }
    }

    @Test
    public void reportingACommentsAuthorAsksWithTheReportTitleAndMessage() throws Exception {
        // Bea comments on the post; Kim opens its card and picks Flag on Bea's comment
        onAPageOfNews(PostItem.class, "news-1", "Lovely park");
        SocialCardActivity card = Robolectric.buildActivity(SocialCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), SocialCardActivity.class)
                .putExtra("sid", "flipboard/topic/news").putExtra("extra_current_item", "news-1")).setup().get();
        HomeFromFirstRunTest.waitFor("the comment listed", () -> texts(card).contains("Lovely park"));
        ActionMenuItem flag = ((FLActionBar) card.findViewById(R.id.social_card_comment_report_overflow)).getMenu().findItemById(0);
        flag.clickListener.onMenuItemClick(flag);
        ShadowLooper.idleMainLooper();
        OptionsDialogFragment confirm = (OptionsDialogFragment) card.getSupportFragmentManager().findFragmentByTag("flag");
        assertEquals(card.getString(R.string.report_author_alert_title), confirm.title);
        assertEquals(card.getString(R.string.report_author_alert_message), confirm.message);
    }

    /** The card's picture of this person, on their comment or else in the likes row. */
    private static View avatar(Activity card, String name, boolean onAComment) {
        return HomeFromFirstRunTest.find(card.getWindow().getDecorView(), FLImageView.class, new ArrayList<>()).stream()
                .filter(view -> view.getTag() instanceof CommentaryAuthorBase && name.equals(((CommentaryAuthorBase) view.getTag()).authorName)
                        && (view.getId() == R.id.social_card_comment_author_avatar) == onAComment).findFirst().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void aMagazinePostNamesItsAuthorWhosePopoverOpensTheirProfile() throws Exception {
        // Bea posts an article in her magazine; Ann, with hints off (Settings), opens the magazine
        FlipboardManager.instance.preferences.edit().putBoolean("show_hints", false).commit();
        String bea = AccountScreens.person("bea", "Bea Lund");
        JSONObject magazine = MagazineTestSupport.api("curator/createMagazine", bea, "title", "Bea's reads").getJSONObject("magazine");
        MagazineTestSupport.flipOnServer(bea, magazine, ItemServerApplication.server.baseUrl() + "/article/news-1");
        AccountScreens.signInFollowing("flipboard/topic/science");
        SectionTabletActivity screen = MagazineTestSupport.openScreen(magazine);
        AttributionPhone post = HomeFromFirstRunTest.onAPage(screen, AttributionPhone.class, attribution -> true);
        // her name shows beside her picture
        HomeFromFirstRunTest.assertBeside(post.findViewById(R.id.attribution_avatar), HomeFromFirstRunTest.withText(post, "Bea Lund"));
        ItemServerApplication.savePng(screen.getWindow().getDecorView(), "magazine-post-author");

        // a finger on her picture opens the popover; its buttons all answer, and View profile opens her profile
        HomeFromFirstRunTest.tap(post.findViewById(R.id.attribution_avatar));
        View popover = popover();
        ItemServerApplication.savePng(popover, "magazine-post-popover");
        HomeFromFirstRunTest.tap(popover.findViewById(R.id.popover_author_button));
        SectionTabletActivity profile = HomeFromFirstRunTest.next(SectionTabletActivity.class);
        assertEquals("flipboard/user/" + bea, profile.getIntent().getStringExtra("sid"));
    }

    /** The root of the shown author popover, each of whose shown buttons answers a finger. */
    private static View popover() {
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(window);
            if (root.findViewById(R.id.popover_author_button) != null) {
                for (Button button : HomeFromFirstRunTest.find(root, Button.class, new ArrayList<>())) {
                    assertTrue(button.getText().toString(), !button.isShown() || button.hasOnClickListeners());
                }
                return root;
            }
        }
        throw new AssertionError("no popover");
    }

    /** Bea's uid. */
    private static String bea;

    /** Bea likes the item and comments on it; Kim signs up, opens News by its link and flips to the item's view. */
    private static <T extends View> T onAPageOfNews(Class<T> type, String oid, String comment) throws Exception {
        bea = AccountScreens.person("bea", "Bea Lund");
        AccountScreens.server("/v1/social/like/" + bea, "oid", oid);
        AccountScreens.server("/v1/social/reply/" + bea, "oid", oid, "text", comment);
        ItemServerApplication.signUp("kim@example.org");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Robolectric.buildActivity(FlipboardUrlHandler.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("flipboard://showSection/flipboard/topic/news?title=News"))).setup();
        SectionTabletActivity news = HomeFromFirstRunTest.next(SectionTabletActivity.class);
        return HomeFromFirstRunTest.onAPage(news, type, view -> true);
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : HomeFromFirstRunTest.find(activity.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAuthorMenuOffersFollowAndHidesTheAuthorInTheSection() throws Exception {
        // Bea posts an article on her profile and in her magazine; Ann opens that profile.
        String bea = AccountScreens.person("bea", "Bea Lund");
        JSONObject magazine = MagazineTestSupport.api("curator/createMagazine", bea, "title", "Bea's reads").getJSONObject("magazine");
        AccountScreens.server("/v1/social/compose/" + bea, "service", "flipboard", "target", "flipboard", "target", magazine.getString("magazineTarget"),
                "message", "Read this", "url", ItemServerApplication.server.baseUrl() + "/article/news-1");
        AccountScreens.signInFollowing("flipboard/topic/science");
        Section profile = ItemServerApplication.openAndFetch("flipboard/user/" + bea);
        FeedItem item = profile.getItems().get(profile.getItems().size() - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialCardActivity.class)
                .putExtra("sid", profile.getFeedId()).putExtra("extra_current_item", item.getIdString());
        SocialCardActivity card = Robolectric.buildActivity(SocialCardActivity.class, intent).setup().get();

        // a finger on the author's avatar opens the popover, whose bar's buttons all stand on the window
        View avatar = card.findViewById(R.id.social_card_attribution).findViewById(R.id.attribution_avatar);
        HomeFromFirstRunTest.tap(avatar);
        FLActionBar popoverBar = (FLActionBar) popover().findViewById(R.id.action_bar);
        for (int i = 0; i < popoverBar.getChildCount(); i++) {
            if (popoverBar.getChildAt(i).getVisibility() == View.VISIBLE) {
                HomeFromFirstRunTest.assertOnScreen(popoverBar.getChildAt(i));
            }
        }
        // a finger on its Like reaches the server, and Like shows the item liked, as does the popover opened again
        HomeFromFirstRunTest.tap(popoverBar.getMenu().findItemById(1).getActionView());
        AccountScreens.waitFor("the like on the server", () -> ItemServerApplication.server.itemActions(item.getIdString())[0] == 1);
        assertEquals(R.drawable.magazine_like_active, DetailActivityTest.shownIcon(popoverBar.getMenu().findItemById(1)));
        card.onBackPressed();
        HomeFromFirstRunTest.tap(avatar);
        View popover = popover();
        popoverBar = (FLActionBar) popover.findViewById(R.id.action_bar);
        assertEquals(R.drawable.magazine_like_active, DetailActivityTest.shownIcon(popoverBar.getMenu().findItemById(1)));
        ItemServerApplication.savePng(popover, "author-popover-liked");
        // a finger on it again unlikes the item, and Like shows the like art
        HomeFromFirstRunTest.tap(popoverBar.getMenu().findItemById(1).getActionView());
        AccountScreens.waitFor("the unlike on the server", () -> ItemServerApplication.server.itemActions(item.getIdString())[0] == 0);
        assertEquals(R.drawable.magazine_like_default, DetailActivityTest.shownIcon(popoverBar.getMenu().findItemById(1)));
        // a finger on its profile entry opens the author menu
        HomeFromFirstRunTest.tap(popoverBar.getMenu().findItemById(5).getActionView());
        ShadowLooper.idleMainLooper();
        OptionsDialogFragment menu = (OptionsDialogFragment) card.getSupportFragmentManager().findFragmentByTag("choose");
        assertTrue(Arrays.asList(menu.items).contains("Follow"));

        // Hide user in the profile's section, then Hide: the server keeps the mute for that section only
        MagazineTestSupport.pickFromDialog(card, "choose", "Hide user in " + profile.getTitle());
        OptionsDialogFragment confirm = (OptionsDialogFragment) card.getSupportFragmentManager().findFragmentByTag("mute");
        assertTrue(confirm.message, confirm.message.endsWith(" in " + profile.getTitle() + "?"));
        AccountScreens.pressDialogButton(card, "mute", R.id.positive);
        AccountScreens.waitForServerState(FlipboardManager.instance.currentUser.uid, "the mute in the section only", state -> state.contains(
                "\"mutedAuthors\":[]") && state.contains("\"mutedAuthorsForSectionIdentifiers\":{\"" + profile.getFeedId() + "\""));
        // refreshed, the profile leaves Bea's post out, while her magazine, another section, still shows it
        profile.fetchNew(true);
        AccountScreens.waitFor("the profile without Bea's post", () -> profile.getItems().stream().noneMatch(i -> "bea".equals(i.authorId)));
        SectionTabletActivity other = MagazineTestSupport.openScreen(magazine);
        AccountScreens.waitFor("Bea's post in her magazine", () -> other.sectionFragment.groups.stream()
                .anyMatch(g -> g.items.stream().anyMatch(i -> "bea".equals(i.authorId))));
        ItemServerApplication.savePng(other.getWindow().getDecorView(), "muted-author-other-section");

        // with the server gone, a finger on the popover's Like fails, and Like shows the like art again at once
        HomeFromFirstRunTest.tap(avatar);
        popover = popover();
        popoverBar = (FLActionBar) popover.findViewById(R.id.action_bar);
        ItemServerApplication.server.stop();
        HomeFromFirstRunTest.tap(popoverBar.getMenu().findItemById(1).getActionView());
        AccountScreens.waitFor("the like failed", () -> !item.liked);
        assertEquals(0, ItemServerApplication.server.itemActions(item.getIdString())[0]);
        assertEquals(R.drawable.magazine_like_default, DetailActivityTest.shownIcon(popoverBar.getMenu().findItemById(1)));
        ItemServerApplication.savePng(popover, "author-popover-like-failed");
    }
}
