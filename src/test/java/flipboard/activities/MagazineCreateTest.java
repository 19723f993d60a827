package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.stubserver.StubServerTest;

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
 * cover; edited from its menu, only its description changed, it stays private.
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
}
