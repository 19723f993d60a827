package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLTextView2;
import flipboard.gui.MagazineThumbView;
import flipboard.stubserver.StubServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Text shared from another app (ACTION_SEND): a text with a link opens the flip screen, and
 * picking a magazine and Add flips the link with the comment into that magazine on the server; a
 * text without a link goes on to the compose screen with the same text. Without an account the
 * sign-in hint shows instead of the flip screen.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ShareActivityTest {

    private static Intent send(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sharedLinkIsFlippedIntoThePickedMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("sharer@example.org");
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Reading list").getString("remoteid");
        String link = MagazineTestSupport.baseUrl() + "/article/news-1";
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("Worth a look " + link)).setup().get();
        MagazineTestSupport.settle();
        assertTrue(activity.currentFragment instanceof ShareFragment);

        // the picker shows the magazine on screen, and a tap on it picks it
        View thumb = MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine);
        assertTrue(thumb.isShown() && thumb.getWidth() > 0 && thumb.getHeight() > 0);
        HomeFromFirstRunTest.tap(activity.findViewById(R.id.share_add));  // nothing picked yet: Add does nothing
        assertFalse(activity.isFinishing());
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "share-nothing-picked");
        HomeFromFirstRunTest.tap(thumb);
        assertTrue(thumb.findViewById(R.id.checkmark).isShown());
        ((TextView) activity.findViewById(R.id.compose_comment)).setText("A new park by the river");
        HomeFromFirstRunTest.tap(activity.findViewById(R.id.share_add));

        assertTrue(activity.isFinishing());
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        List<JSONObject> items = MagazineTestSupport.serverItems(uid, magazine);
        assertEquals(1, items.size());
        assertEquals(link, items.get(0).getString("sourceURL"));
        assertEquals("Town council opens a new riverside park", items.get(0).getString("title"));
        assertEquals("A new park by the river", items.get(0).getString("plainText"));
    }

    @Test
    public void aDefaultMagazineIsCreatedWithTheFlip() throws Exception {
        String uid = MagazineTestSupport.signUp("picker@example.org");
        String link = MagazineTestSupport.baseUrl() + "/article/news-1";
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("Worth a look " + link)).setup().get();
        MagazineTestSupport.settle();

        MagazineThumbView picks = thumbTitled(activity.getWindow().getDecorView(), "My picks");
        assertTrue(thumbTitled(activity.getWindow().getDecorView(), "Read later") != null);
        picks.performClick();
        activity.findViewById(R.id.share_add).performClick();

        MagazineTestSupport.waitFor(() -> MagazineTestSupport.serverMagazines(uid).length() == 1);
        String magazine = MagazineTestSupport.serverMagazines(uid).getJSONObject(0).getString("remoteid");
        assertEquals("My picks", MagazineTestSupport.serverMagazines(uid).getJSONObject(0).getString("title"));
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        assertEquals(link, MagazineTestSupport.serverItems(uid, magazine).get(0).getString("sourceURL"));
    }

    /** The share screen's thumb showing this title, or null. */
    private static MagazineThumbView thumbTitled(View view, String title) {
        if (view instanceof MagazineThumbView && title.equals(((FLTextView2) view.findViewById(R.id.title)).getText().toString())) {
            return (MagazineThumbView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MagazineThumbView found = thumbTitled(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void sharedImageIsUploadedAndFlippedIntoThePickedMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("photographer@example.org");
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Photos").getString("remoteid");
        File photo = MagazineTestSupport.photo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).setAction(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        MagazineTestSupport.settle();

        MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine).performClick();
        activity.findViewById(R.id.share_add).performClick();

        assertTrue(activity.isFinishing());
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        JSONObject item = MagazineTestSupport.serverItems(uid, magazine).get(0);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), MagazineTestSupport.download(item.getString("sourceURL")));
        assertEquals(item.getString("sourceURL"), item.getJSONObject("image").getString("largeURL"));
    }

    @Test
    public void sharedTextWithoutALinkGoesToCompose() throws Exception {
        MagazineTestSupport.signUp("writer@example.org");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("Just a thought")).setup().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Just a thought", next.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAnAccountTheSignInHintShowsInsteadOfTheShareScreen() throws Exception {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                send("Worth a look " + MagazineTestSupport.baseUrl() + "/article/news-1")).setup().get();
        MagazineTestSupport.settle();

        assertTrue(activity.fragmentManager.findFragmentByTag("light_box") != null);
        assertEquals(null, activity.currentFragment);
        assertEquals(null, activity.findViewById(R.id.share_add));
    }
}
