package flipboard.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.ItemServerApplication;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The comments card of an item, opened with the intent SocialHelper.openSocialCardActivity sends:
 * a reply typed into its box and sent with its send button is kept by the server on the item.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class ItemSocialCardTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    @Test
    public void replyFromTheCardIsKeptOnTheItem() throws Exception {
        ItemServerApplication.signUp("kim@example.org");
        // A user's synced state (muted authors filter the comments) comes with the first sync,
        // 5 s after the first section is followed.
        User user = FlipboardManager.instance.currentUser;
        user.addSection(new Section("flipboard/topic/science", "Science", "flipboard", null, false), true, "test");
        ItemServerApplication.waitFor("the user state is synced", () -> user.userState != null);
        Section news = ItemServerApplication.openAndFetch("flipboard/topic/news");
        FeedItem item = news.findItem("news-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialCardActivity.class)
                .putExtra("sid", news.getFeedId()).putExtra("extra_current_item", item.getIdString());
        SocialCardActivity card = Robolectric.buildActivity(SocialCardActivity.class, intent).setup().get();
        assertFalse(card.isFinishing());

        EditText box = (EditText) card.findViewById(R.id.social_card_reply_box);
        box.setText("Nice read");
        card.findViewById(R.id.social_card_send_button).performClick();
        ItemServerApplication.waitFor("the reply reaches the server", () -> ItemServerApplication.server.itemActions("news-1")[1] == 1);
    }

    @Test
    public void theAuthorMenuOffersFollow() throws Exception {
        // Bea posts an article on her profile; Kim opens that profile.
        String bea = AccountScreens.server("/v1/flipboard/create", "username", "bea", "password", "secret1", "realName", "Bea Lund")
                .replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        AccountScreens.server("/v1/social/compose/" + bea, "service", "flipboard", "target", "flipboard", "message", "Read this",
                "url", ItemServerApplication.server.baseUrl() + "/article/news-1");
        ItemServerApplication.signUp("kim@example.org");
        Section profile = ItemServerApplication.openAndFetch("flipboard/user/" + bea);
        FeedItem item = profile.getItems().get(profile.getItems().size() - 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialCardActivity.class)
                .putExtra("sid", profile.getFeedId()).putExtra("extra_current_item", item.getIdString());
        SocialCardActivity card = Robolectric.buildActivity(SocialCardActivity.class, intent).setup().get();

        // the author's avatar opens the popover; its profile entry opens the author menu
        card.findViewById(R.id.social_card_attribution).findViewById(R.id.attribution_avatar).performClick();
        ActionMenuItem profileEntry = null;
        for (String window : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View bar = WindowManagerGlobal.getInstance().getRootView(window).findViewById(R.id.action_bar);
            if (bar instanceof FLActionBar && ((FLActionBar) bar).getMenu() != null && ((FLActionBar) bar).getMenu().findItemById(5) != null) {
                profileEntry = ((FLActionBar) bar).getMenu().findItemById(5);
            }
        }
        profileEntry.clickListener.onMenuItemClick(profileEntry);
        ShadowLooper.idleMainLooper();
        OptionsDialogFragment menu = (OptionsDialogFragment) card.getSupportFragmentManager().findFragmentByTag("choose");
        assertTrue(Arrays.asList(menu.items).contains("Follow"));
    }
}
