package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.model.ActivityTarget;
import flipboard.stubserver.StubServerTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Flipping a feed item into a magazine from inside the app: the share screen gets the item's
 * reference extras (as SocialHelper.showFirstFlipHintOrShare sends them), and Add after picking
 * the magazine re-flips that item with the comment, so the magazine on the server holds it.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class MagazineFlipTest {

    @Test
    public void addFlipsTheItemWithTheCommentIntoThePickedMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("flipper@example.org");
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Good food").getString("remoteid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("flipboard.extra.reference", "food-1")
                .putExtra("flipboard.extra.reference.link", MagazineTestSupport.baseUrl() + "/article/food-1")
                .putExtra("flipboard.extra.reference.service", "flipboard")
                .putExtra("flipboard.extra.navigating.from", ActivityTarget.detail.toString());
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        MagazineTestSupport.settle();

        MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine).performClick();
        ((TextView) activity.findViewById(R.id.compose_comment)).setText("Try this one");
        activity.findViewById(R.id.share_add).performClick();

        assertTrue(activity.isFinishing());
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        List<JSONObject> items = MagazineTestSupport.serverItems(uid, magazine);
        assertEquals(1, items.size());
        assertEquals(MagazineTestSupport.baseUrl() + "/article/food-1", items.get(0).getString("sourceURL"));
        assertEquals("Try this one", items.get(0).getString("plainText"));
    }
}
