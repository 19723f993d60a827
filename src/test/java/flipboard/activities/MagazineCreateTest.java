package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.section.item.PostItem;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.stubserver.StubServerTest;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Creating a magazine from the flip hint: the share screen opened with create_magazine_object
 * shows the create form; Done sends the title, description and visibility, the server keeps the
 * magazine, the user gains it, and the share screen comes back with it preselected, its lock shown
 * as it is private; Add flips the item into it, and the magazine opened shows its description on its
 * cover; edited from its menu, only its description changed, it stays private. From an item's
 * Flip, the create screen's Done waits for a title, and its box says that it makes the magazine public.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class MagazineCreateTest {

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void doneCreatesTheMagazineAndReturnsToTheShareScreen() throws Exception {
        String uid = MagazineTestSupport.signUp("maker@example.org");
        MagazineTestSupport.magazineOnServer(uid, "Older");
        String link = MagazineTestSupport.baseUrl() + "/article/news-1";
        // The extras LightBoxDialogFragment.openShareActivity sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("flipboard.extra.reference", "news-1")
                .putExtra("flipboard.extra.reference.link", link)
                .putExtra("create_magazine_object", true);
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue(activity.currentFragment instanceof CreateMagazineFragment);

        ((TextView) activity.findViewById(R.id.create_magazine_title)).setText("Weekend trips");
        ((TextView) activity.findViewById(R.id.create_magazine_description)).setText("Places near town");
        ((android.widget.CheckBox) activity.findViewById(R.id.create_magazine_checkbox)).setChecked(false);
        activity.findViewById(R.id.done_button).performClick();

        MagazineTestSupport.waitFor(() -> activity.currentFragment instanceof ShareFragment);
        JSONArray onServer = MagazineTestSupport.serverMagazines(uid);
        JSONObject created = null;
        for (int i = 0; i < onServer.length(); i++) {
            if ("Weekend trips".equals(onServer.getJSONObject(i).getString("title"))) {
                created = onServer.getJSONObject(i);
            }
        }
        assertEquals("Places near town", created.getString("description"));
        assertEquals("private", created.getString("magazineVisibility"));
        Magazine mine = FlipboardManager.instance.currentUser.findMagazine(created.getString("remoteid"));
        assertEquals("Weekend trips", mine.title);
        assertEquals(mine, ((ShareFragment) activity.currentFragment).defaultMagazine);
        // the share screen's list marks it private with its lock
        assertTrue(MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), created.getString("remoteid")).findViewById(R.id.indicator).isShown());

        // Add flips the item into it; the magazine opened shows its description on its cover
        activity.findViewById(R.id.share_add).performClick();
        String remoteId = created.getString("remoteid");
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, remoteId).isEmpty());
        SectionTabletActivity screen = MagazineTestSupport.openScreen(created);
        TextView subtitle = (TextView) screen.sectionFragment.flipView.getChildViewAt(0).findViewById(R.id.subtitle);
        StubServerApplication.savePng(screen.getWindow().getDecorView(), "magazine-cover-description");
        assertEquals("Places near town", subtitle.getText().toString());

        // edited from its menu, only its description changed, it stays private on the server
        ShareActivity edit = MagazineEditTest.editFromTheMenu(screen);
        ((TextView) edit.findViewById(R.id.create_magazine_description)).setText("Places out of town");
        edit.findViewById(R.id.done_button).performClick();
        MagazineTestSupport.waitFor(() -> "Places out of town".equals(MagazineTestSupport.serverMagazines(uid).getJSONObject(1).getString("description")));
        assertEquals("private", MagazineTestSupport.serverMagazines(uid).getJSONObject(1).getString("magazineVisibility"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void fromAnItemsFlipDoneWaitsForATitleAndTheBoxMakesTheMagazinePublic() throws Exception {
        SectionTabletActivity news = HomeFromFirstRunTest.sectionFromHome(1).get();
        PostItem post = HomeFromFirstRunTest.onAPage(news, PostItem.class, item -> item.isShown() && "news-1".equals(((FeedItem) item.getTag()).getIdString()));
        HomeFromFirstRunTest.tap(HomeFromFirstRunTest.buttonShowing(post, R.drawable.flipit_button));
        ShareActivity flip = HomeFromFirstRunTest.next(ShareActivity.class);
        MagazineTestSupport.settle();
        HomeFromFirstRunTest.tap(HomeFromFirstRunTest.withText(flip.getWindow().getDecorView(), flip.getString(R.string.create_magazine_title).toUpperCase(Locale.getDefault())));

        // the screen opens with Done off, and a finger on it leaves the screen as it was
        assertTrue(flip.currentFragment instanceof CreateMagazineFragment);
        TextView title = (TextView) flip.findViewById(R.id.create_magazine_title);
        View done = flip.findViewById(R.id.done_button);
        TextView box = (TextView) flip.findViewById(R.id.create_magazine_checkbox);
        HomeFromFirstRunTest.assertOnScreen(box);
        assertEquals(flip.getString(R.string.create_magazine_public), box.getText().toString());
        StubServerApplication.savePng(flip.getWindow().getDecorView(), "create-magazine-untitled");
        assertFalse(done.isEnabled());
        HomeFromFirstRunTest.tap(done);
        MagazineTestSupport.settle();
        assertTrue(flip.currentFragment instanceof CreateMagazineFragment && !flip.isFinishing());
        String uid = FlipboardManager.instance.currentUser.uid;
        assertEquals(0, MagazineTestSupport.serverMagazines(uid).length());
        // a title turns Done on, and erasing it turns Done off again
        title.setText("Town");
        assertTrue(done.isEnabled());
        title.setText("");
        assertFalse(done.isEnabled());

        // titled and ticked, Done makes a public magazine and the flip screen comes back with it
        title.setText("Town news");
        HomeFromFirstRunTest.tap(box);
        HomeFromFirstRunTest.tap(done);
        MagazineTestSupport.waitFor(() -> flip.currentFragment instanceof ShareFragment);
        MagazineTestSupport.settle();
        StubServerApplication.savePng(flip.getWindow().getDecorView(), "create-magazine-done");
        JSONObject created = MagazineTestSupport.serverMagazines(uid).getJSONObject(0);
        assertEquals("Town news", created.getString("title"));
        assertEquals("public", created.getString("magazineVisibility"));
        assertEquals(created.getString("remoteid"), ((ShareFragment) flip.currentFragment).defaultMagazine.remoteId);
    }
}
