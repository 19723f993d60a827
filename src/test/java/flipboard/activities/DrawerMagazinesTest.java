package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * "Your Flipboard" in the phone drawer for a signed-in user: the magazines row shows the user's
 * magazines from the server, and a magazine tile opens the magazine.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class DrawerMagazinesTest {

    @Test
    public void myMagazinesRowListsAndOpensAMagazine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        String uid = MagazineTestSupport.signUp("reader@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Trips");
        // the guide loaded, as after a first visit to the drawer
        ContentDrawerManager guide = FlipboardManager.instance.getContentDrawerManager();
        guide.invalidate();
        MagazineTestSupport.waitFor(() -> guide.favoritesSection.getItemId() != null);

        // the intent ContentDrawerActivity.openFavorites sends on phones
        Intent intent = new Intent(app, ContentDrawerPhoneActivity.class)
                .putExtra("open_in_favorites", true).putExtra("favorites_position", 0);
        ContentDrawerPhoneActivity drawer = Robolectric.buildActivity(ContentDrawerPhoneActivity.class, intent).setup().get();
        MagazineTestSupport.settle();
        ViewGroup row = (ViewGroup) drawer.myFlipboardScreen.findViewById(R.id.my_magazine_first_row);
        assertEquals(View.VISIBLE, row.getVisibility());
        View tile = row.getChildAt(0);
        assertEquals("Trips", ((FLStaticTextView) tile.findViewById(R.id.my_flipboard_grid_item_title)).getText().toString());

        tile.performClick();
        Intent opened = shadowOf(drawer).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(magazine.getString("remoteid"), opened.getStringExtra("sid"));
        assertTrue(FlipboardManager.instance.currentUser.findSectionById(magazine.getString("remoteid")) != null);
    }
}
