/*
 * Each test drives ShareActivity under Robolectric against the stub server and then checks what
 * the server stored or which activity was started next. Most tests first sign up a fresh account
 * through MagazineTestSupport, so that account's magazines and items start empty and counts can be
 * asserted exactly. Text shares are built by send, and the image share builds its own intent.
 * Server writes finish after the activity is finishing, so results are polled with waitFor rather
 * than read at once. The tests with native graphics mode lay views out for real, so they can check
 * sizes and save screenshots.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.MagazineThumbView;
import flipboard.model.Magazine;
import flipboard.stubserver.StubServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Text shared from another app (ACTION_SEND): a text with a link opens the flip screen, and
 * picking a magazine and Add flips the link with the comment into that magazine on the server; a
 * text without a link goes on to the compose screen with the same text. A default magazine offered
 * there is made, as a default, by the first flip into it, and is then not offered again. Without an
 * account the sign-in hint shows instead of the flip screen.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ShareActivityTest {

    /**
     * Builds an explicit text/plain ACTION_SEND intent for ShareActivity, with the shared text in
     * EXTRA_TEXT, as another app would send it.
     */
    private static Intent send(String text) {
        return new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void sharedLinkIsFlippedIntoThePickedMagazine() throws Exception {
        // A fresh account per test keeps earlier tests' magazines and flips out of the counts
        // asserted below.
        String uid = MagazineTestSupport.signUp("sharer@example.org");
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Reading list").getString("remoteid");
        String link = MagazineTestSupport.baseUrl() + "/article/news-1";
        // setup() runs create, start and resume, so the share flow has already read the intent
        // when get() returns.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("Worth a look " + link)).setup().get();
        // Lets pending loading finish before the fragment and thumbs are inspected.
        MagazineTestSupport.settle();
        assertTrue(activity.currentFragment instanceof ShareFragment);

        // the picker shows the magazine on screen, and a tap on it picks it
        View thumb = MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine);
        // Checks that the thumb is really laid out and visible, not just present in the view tree.
        assertTrue(thumb.isShown() && thumb.getWidth() > 0 && thumb.getHeight() > 0);
        HomeFromFirstRunTest.tap(activity.findViewById(R.id.share_add));  // nothing picked yet: Add does nothing
        // Add with no magazine picked must leave the activity open.
        assertFalse(activity.isFinishing());
        // Saves a picture of the screen in this state for inspection.
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "share-nothing-picked");
        HomeFromFirstRunTest.tap(thumb);
        // The checkmark inside the thumb is the visible sign that the tap picked it.
        assertTrue(thumb.findViewById(R.id.checkmark).isShown());
        ((TextView) activity.findViewById(R.id.compose_comment)).setText("A new park by the river");
        HomeFromFirstRunTest.tap(activity.findViewById(R.id.share_add));

        // The activity finishes right after Add, but the flip reaches the server later, hence the
        // poll.
        assertTrue(activity.isFinishing());
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        List<JSONObject> items = MagazineTestSupport.serverItems(uid, magazine);
        // Exactly one item: a single Add must not flip the link twice.
        assertEquals(1, items.size());
        assertEquals(link, items.get(0).getString("sourceURL"));
        assertEquals("Town council opens a new riverside park", items.get(0).getString("title"));
        assertEquals("A new park by the river", items.get(0).getString("plainText"));
    }

    /**
     * Three rounds with two defaults: round 0 sees both as dummies, round 1 sees Picks as the
     * user's and Read Later as a dummy, and round 2 sees both as the user's and stops.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aDefaultMagazineIsCreatedWithTheFlipAndNotOfferedAgain() throws Exception {
        String uid = MagazineTestSupport.signUp("picker@example.org");
        // each default offered is made, as a default, by the first flip into it, and then shows once, as the user's
        String[] defaults = {"Picks", "Read Later"};
        for (int made = 0; made <= defaults.length; made++) {
            String link = MagazineTestSupport.baseUrl() + "/article/news-" + (made + 1);
            ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("Worth a look " + link)).setup().get();
            MagazineTestSupport.settle();
            StubServerApplication.savePng(activity.getWindow().getDecorView(), "share-defaults-" + made);
            for (int i = 0; i < defaults.length; i++) {
                List<MagazineThumbView> thumbs = thumbsTitled(activity.getWindow().getDecorView(), defaults[i]);
                // Exactly one thumb per title, so a default that has been made does not also show
                // as its dummy.
                assertEquals(defaults[i] + " after " + made, 1, thumbs.size());
                // A default is the user's once its index is below made: after one flip, i = 0
                // gives true and i = 1 gives false.
                assertEquals(defaults[i] + " after " + made + " is the user's", i < made, !((Magazine) thumbs.get(0).getTag()).isDummyMagazine);
            }
            if (made == defaults.length) {
                break;
            }
            // Picks the first default not yet made in earlier rounds.
            HomeFromFirstRunTest.tap(thumbsTitled(activity.getWindow().getDecorView(), defaults[made]).get(0));
            HomeFromFirstRunTest.tap(activity.findViewById(R.id.share_add));

            // An effectively final copy, so the lambda below can read it.
            int count = made + 1;
            MagazineTestSupport.waitFor(() -> MagazineTestSupport.serverMagazines(uid).length() == count);
            // Reads the new magazine at index made, which relies on the server listing the user's
            // magazines in creation order.
            JSONObject magazine = MagazineTestSupport.serverMagazines(uid).getJSONObject(made);
            assertEquals(defaults[made], magazine.getString("title"));
            assertTrue(magazine.getBoolean("magazineIsDefault"));
            // The first default is expected to be public and the second private.
            assertEquals(made == 0 ? "public" : "private", magazine.getString("magazineVisibility"));
            MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine.getString("remoteid")).isEmpty());
            assertEquals(link, MagazineTestSupport.serverItems(uid, magazine.getString("remoteid")).get(0).getString("sourceURL"));
        }
    }

    /** The share screen's thumbs showing this title. */
    private static List<MagazineThumbView> thumbsTitled(View view, String title) {
        // Collects every MagazineThumbView under the view, then keeps those whose title view's
        // text equals the title exactly. An empty list means no thumb shows it.
        return HomeFromFirstRunTest.find(view, MagazineThumbView.class, new ArrayList<>()).stream()
                .filter(thumb -> title.equals(((FLTextViewInterface) thumb.findViewById(R.id.title)).getText().toString())).collect(Collectors.toList());
    }

    /**
     * Without native graphics mode, the clicks here go straight through performClick instead of
     * taps.
     */
    @Test
    public void sharedImageIsUploadedAndFlippedIntoThePickedMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("photographer@example.org");
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Photos").getString("remoteid");
        File photo = MagazineTestSupport.photo();
        // The image is sent as a file Uri in EXTRA_STREAM with an image type, with no text extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).setAction(Intent.ACTION_SEND)
                .setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        MagazineTestSupport.settle();

        MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine).performClick();
        activity.findViewById(R.id.share_add).performClick();

        assertTrue(activity.isFinishing());
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.serverItems(uid, magazine).isEmpty());
        JSONObject item = MagazineTestSupport.serverItems(uid, magazine).get(0);
        // The bytes downloaded from the item's source URL must equal the file byte for byte, so
        // the upload is unchanged.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), MagazineTestSupport.download(item.getString("sourceURL")));
        assertEquals(item.getString("sourceURL"), item.getJSONObject("image").getString("largeURL"));
    }

    @Test
    public void sharedTextWithoutALinkGoesToCompose() throws Exception {
        MagazineTestSupport.signUp("writer@example.org");
        // No settle: the activity finishes during setup, because text without a link never shows
        // the flip screen.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, send("Just a thought")).setup().get();

        assertTrue(activity.isFinishing());
        // Robolectric records started intents instead of launching them, so the compose intent can
        // be read back.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComposeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Just a thought", next.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutAnAccountTheSignInHintShowsInsteadOfTheShareScreen() throws Exception {
        // No account was signed up in this test.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                send("Worth a look " + MagazineTestSupport.baseUrl() + "/article/news-1")).setup().get();
        MagazineTestSupport.settle();

        // The hint appears as the dialog fragment tagged light_box.
        assertTrue(activity.fragmentManager.findFragmentByTag("light_box") != null);
        assertEquals(null, activity.currentFragment);
        // The Add button is absent, so the flip screen was never inflated.
        assertEquals(null, activity.findViewById(R.id.share_add));
    }
}
