/*
 * Sends links to the app's link-handling activities as Robolectric VIEW intents, with the stub
 * server application running. Each test checks the intent the handler starts and the sections
 * added to the current user, or the toast shown or what the started screen loads. send fires a
 * link and returns the next started intent. openSection and the polling loops then run that
 * intent's activity, alternating main-looper idling with real sleeps until network-fed views
 * appear. The stub server is stopped after every test.
 */
package flipboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.StubServerApplication;
import flipboard.activities.DetailActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.gui.section.SectionPageView;
import flipboard.model.FeedItem;
import flipboard.service.audio.MediaPlayerService;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Links as other apps send them: a showSection link names its section by its title, an addSection
 * link confirms, a data library item opens its article, and a Facebook app link opens the section
 * with the stub server's items.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class FlipboardUrlHandlerTest {

    @After
    public void stop() {
        StubServerApplication.server.stop();
    }

    /** Sends the VIEW intent to the activity as Android would and returns what it starts. */
    private static Intent send(Class<? extends android.app.Activity> handler, String link) {
        // setup takes the handler through create, start and resume; idling the main looper then
        // runs what it posted, so any started activity is recorded before it is read.
        Robolectric.buildActivity(handler, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the section screen of the intent and returns the items on its first page. */
    private static SectionPageView openSection(Intent started) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(SectionTabletActivity.class.getName(), started.getComponent().getClassName());
        // The section screen binds to MediaPlayerService, so a real instance is created and its
        // binder registered for that component, letting the bind complete.
        MediaPlayerService player = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), player.onBind(new Intent(app, MediaPlayerService.class)));
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, started).setup().get();
        // Thirty rounds of 100 ms looper time plus 100 ms real sleep, about three seconds of each,
        // let work outside the main looper finish and its posted results run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return (SectionPageView) activity.sectionFragment.flipView.getChildViewAt(0);
    }

    @Test
    public void aShowSectionLinkCarriesItsTitle() {
        // The title parameter is URL-decoded, with %20 becoming a space, and is expected on the
        // section added to the current user.
        Intent started = send(FlipboardUrlHandler.class, "flipboard://showSection/flipboard/topic/notes?title=Science%20Notes");

        assertEquals("flipboard/topic/notes", started.getStringExtra("sid"));
        assertEquals("Science Notes", FlipboardManager.instance.currentUser.findSectionById("flipboard/topic/notes").getTitle());
    }

    @Test
    public void anAddSectionLinkConfirms() {
        send(FlipboardUrlHandler.class, "flipboard://addSection/flipboard/topic/science?title=Science");

        // The message is read from the R.id.text TextView inside the toast's view.
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Added to your Flipboard", message.getText().toString());
        assertEquals("Science", FlipboardManager.instance.currentUser.findSectionById("flipboard/topic/science").getTitle());
    }

    @Test
    public void aStreamLinkKeepsTheAppsOwnUser() {
        FlipboardManager fm = FlipboardManager.instance;
        String udid = fm.udid;
        // The link carries another uid, udid and tuuid; the current user must stay uid 0 and the
        // device udid must not change.
        Intent started = send(FlipboardUrlHandler.class, "sstream://storyitem/sci-1?source=flipboard/topic/science&uid=4242&udid=abc123&tuuid=t-1");

        assertEquals("sci-1", started.getStringExtra("extra_current_item"));
        assertEquals("0", fm.currentUser.uid);
        assertEquals(udid, fm.udid);
    }

    @Test
    public void aLibraryItemOpensItsSection() throws Exception {
        // the first link after the start opens its item, whose feed is loaded on the item's screen
        Intent started = send(FlipboardUrlHandler.class, "flipboard://showLibraryItem?category=science&locale=en_US&contentType=post&itemId=sci-1");
        // The category science is expected to map to the section id flipboard/topic/science, and
        // itemId to extra_current_item.
        assertEquals("flipboard/topic/science", started.getStringExtra("sid"));
        assertEquals("sci-1", started.getStringExtra("extra_current_item"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        // Polls for up to 100 rounds, about ten seconds, until the web preview view exists.
        for (int i = 0; i < 100 && detail.findViewById(R.id.web_preview) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        WebView page = (WebView) detail.findViewById(R.id.web_preview);
        assertEquals(StubServerApplication.server.baseUrl() + "/article/sci-1", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLibraryItemItsFeedLacksShowsNoItems() throws Exception {
        Intent started = send(FlipboardUrlHandler.class, "flipboard://showLibraryItem?category=science&locale=en_US&contentType=post&itemId=sci-gone");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        TextView text = (TextView) detail.findViewById(R.id.no_content_text);
        // sci-gone is not in the feed, so the loop waits up to 100 rounds for the empty-state
        // text.
        for (int i = 0; i < 100 && !"No items".equals(text.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("No items", text.getText().toString());
        StubServerApplication.savePng(detail.getWindow().getDecorView(), "library-item-missing");
    }

    @Test
    public void aFacebookAppLinkOpensTheSectionOfItsArticle() throws Exception {
        String article = StubServerApplication.server.baseUrl() + "/article/sci-1";
        // A plain http article URL on the stub server serves as the Facebook app link, and the
        // handler must start the section screen.
        SectionPageView page = openSection(send(FacebookDeepLinkHandler.class, article));

        assertTrue(page.group.items.size() > 0);
        // Only sci- items or the section's cover entry may appear, so an item from another section
        // fails the test.
        for (FeedItem item : page.group.items) {
            // the section's own items, or its cover
            assertTrue(item.getIdString(), item.getIdString().matches("sci-.*|cover-flipboard/topic/science"));
        }
    }
}
