package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.section.Group;
import flipboard.model.FeedItem;
import flipboard.model.ActivityTarget;
import flipboard.stubserver.StubServerTest;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Flipping a feed item into a magazine from inside the app: the share screen gets the item's
 * reference extras (as SocialHelper.showFirstFlipHintOrShare sends them), and Add after picking
 * the magazine re-flips that item with the comment, so the magazine on the server holds it.
 * After a flip of a link that other magazines hold too, the promote screen lists them; after the
 * second flip into a public magazine it offers the server's link to the magazine for sharing, and
 * the offer comes back when the system restores its screen.
 * A reader of the magazine who pulls its first page down past the edge and lets go has it
 * fetched again, and a flip that landed meanwhile shows. A long magazine flips on, through the
 * items the app fetches next, to its first flip.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class MagazineFlipTest {

    /** The share screen for a feed item, as SocialHelper.showFirstFlipHintOrShare opens it. */
    private static Intent flipIntent(String link) {
        return new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("flipboard.extra.reference", link.substring(link.lastIndexOf('/') + 1))
                .putExtra("flipboard.extra.reference.link", link)
                .putExtra("flipboard.extra.reference.service", "flipboard")
                .putExtra("flipboard.extra.navigating.from", ActivityTarget.detail.toString());
    }

    @Test
    public void addFlipsTheItemWithTheCommentIntoThePickedMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("flipper@example.org");
        String magazine = MagazineTestSupport.magazineOnServer(uid, "Good food").getString("remoteid");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                flipIntent(MagazineTestSupport.baseUrl() + "/article/food-1")).setup().get();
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

    @Test
    public void afterAFlipThePromoteScreenListsTheMagazinesAlsoHoldingIt() throws Exception {
        String link = MagazineTestSupport.baseUrl() + "/article/food-1";
        String other = MagazineTestSupport.signUp("chef@example.org");
        MagazineTestSupport.flipOnServer(other, MagazineTestSupport.magazineOnServer(other, "Kitchen"), link);
        String uid = MagazineTestSupport.signUp("cook@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Dinners");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-2");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, flipIntent(link)).setup().get();
        MagazineTestSupport.settle();

        MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine.getString("remoteid")).performClick();
        activity.findViewById(R.id.share_add).performClick();
        MagazineTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent promote = shadowOf(activity).getNextStartedActivity();
        assertEquals(SharePromoteActivity.class.getName(), promote.getComponent().getClassName());
        SharePromoteActivity screen = Robolectric.buildActivity(SharePromoteActivity.class, promote).setup().get();
        MagazineTestSupport.settle();
        DialogFragment alsoFlipped = (DialogFragment) screen.fragmentManager.findFragmentByTag("also_flipped");
        FLStaticTextView title = (FLStaticTextView) alsoFlipped.getDialog().findViewById(R.id.content_title);
        assertEquals("Kitchen", title.getText().toString());
    }

    @Test
    public void theSecondFlipIntoAPublicMagazineOffersToShareIt() throws Exception {
        String uid = MagazineTestSupport.signUp("host@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Soups");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                flipIntent(MagazineTestSupport.baseUrl() + "/article/food-1")).setup().get();
        MagazineTestSupport.settle();

        MagazineTestSupport.thumbOf(activity.getWindow().getDecorView(), magazine.getString("remoteid")).performClick();
        activity.findViewById(R.id.share_add).performClick();
        MagazineTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent promote = shadowOf(activity).getNextStartedActivity();
        assertTrue(promote.getBooleanExtra("flipboard.extra.show.share.magazine", false));
        assertEquals(MagazineTestSupport.baseUrl() + "/section?id=" + URLEncoder.encode(magazine.getString("remoteid"), "UTF-8"),
                MagazineTestSupport.redirect(promote.getStringExtra("flipboard.extra.reference.link")));
        ActivityController<SharePromoteActivity> screen = Robolectric.buildActivity(SharePromoteActivity.class, promote).setup();
        MagazineTestSupport.settle();
        DialogFragment share = (DialogFragment) screen.get().fragmentManager.findFragmentByTag("share_promote");
        assertEquals("Soups", ((FLStaticTextView) share.getDialog().findViewById(R.id.content_title)).getText().toString());

        // the system ends the app behind the offer, and brings the screen back from its saved state
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved);
        SharePromoteActivity restored = Robolectric.buildActivity(SharePromoteActivity.class, promote).setup(saved).get();
        MagazineTestSupport.settle();
        share = (DialogFragment) restored.fragmentManager.findFragmentByTag("share_promote");
        assertEquals("Soups", ((FLStaticTextView) share.getDialog().findViewById(R.id.content_title)).getText().toString());
    }

    @Test
    public void aPullPastTheFirstPageFetchesTheMagazineAgainAndShowsANewFlip() throws Exception {
        String uid = MagazineTestSupport.signUp("reader@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Trips");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/travel-2");
        SectionTabletActivity activity = MagazineTestSupport.openScreen(magazine);
        // another device flips a second item in
        String link = MagazineTestSupport.baseUrl() + "/article/food-1";
        MagazineTestSupport.flipOnServer(uid, magazine, link);

        MagazineTestSupport.pullPastFirstPage(activity);
        MagazineTestSupport.waitFor(() -> laidOut(activity, link));
    }

    /** Whether an item of this link is laid out on one of the section's pages. */
    private static boolean laidOut(SectionTabletActivity activity, String link) {
        for (Group group : activity.sectionFragment.groups) {
            for (FeedItem item : group.items) {
                if (link.equals(item.sourceUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aLongMagazineFlipsOnThroughItsNextPagesToItsFirstFlip() throws Exception {
        String uid = MagazineTestSupport.signUp("keeper@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Everything");
        String first = MagazineTestSupport.baseUrl() + "/article/news-1";
        MagazineTestSupport.flipOnServer(uid, magazine, first);
        for (int i = 0; i < 40; i++) {
            MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/food-" + (i % 4 + 1));
        }
        SectionTabletActivity activity = MagazineTestSupport.openScreen(magazine);
        // flipping on, the app asks the server for the next items and lays them out as pages
        FlipTransitionViews flipView = activity.sectionFragment.flipView;
        MagazineTestSupport.waitFor(() -> {
            flipView.flipForward();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return laidOut(activity, first);
        });
    }
}
