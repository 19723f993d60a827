/*
 * The tests run ComposeActivity under Robolectric against the stub server. MagazineTestSupport
 * signs users up, settles pending work, reads the user's profile feed from the server and
 * downloads uploads. Each test signs up a new user with its own email and builds the screen from a
 * plain intent. It then settles before touching views, so the signed-in account is in place first.
 * Menu actions are called through the action bar's menu items, and any screen a menu starts is
 * taken from the shadow and answered by the test.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.net.Uri;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.stubserver.StubServerTest;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The compose screen as the home screen opens it: the post goes out through the signed-in
 * account and lands on the user's profile feed on the server; Send stays disabled while the post
 * is empty.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ComposeActivityTest {

    @Test
    public void theAccountChooserListsTheAccountsThatCanPost() throws Exception {
        // A fresh email gives a user whose only account is the app's own.
        MagazineTestSupport.signUp("chooser@example.org");
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class)).setup().get();
        MagazineTestSupport.settle();
        // As the menu's change-account entry does.
        activity.composeFragment.startAccountPicker();
        // startAccountPicker starts the chooser for a result; the shadow returns its intent, which
        // is built into a real ChooseAccountActivity.
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;

        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, picker).setup().get();
        assertFalse(chooser.isFinishing());
        // the header and the flipboard account, named by the service's display name
        ListView list = (ListView) chooser.findViewById(R.id.listview);
        // Two rows: position 0 is the header and position 1 is the single account, so exactly one
        // account can post.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(ProfileNotificationsTest.shows(list.getAdapter().getView(1, null, list), "Flipboard"));
    }

    @Test
    public void sendPostsTheTextThroughTheAccount() throws Exception {
        String uid = MagazineTestSupport.signUp("poster@example.org");
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class)).setup().get();
        MagazineTestSupport.settle();
        TextView post = (TextView) activity.findViewById(R.id.compose_post);
        // Send starts off while the post is empty and turns on once text is set.
        assertFalse(activity.findViewById(R.id.compose_send).isEnabled());

        post.setText("Hello from the harbour");
        assertTrue(activity.findViewById(R.id.compose_send).isEnabled());
        activity.findViewById(R.id.compose_send).performClick();

        // Finishing marks the end of the send; the server is read only after it.
        MagazineTestSupport.waitFor(activity::isFinishing);
        // Reads the user's own profile feed, "flipboard/user/<uid>", from the server. One item
        // means the send made exactly one post.
        List<JSONObject> mine = MagazineTestSupport.serverItems(uid, "flipboard/user/" + uid);
        assertEquals(1, mine.size());
        assertEquals("Hello from the harbour", mine.get(0).getString("plainText"));
    }

    @Test
    public void photoFromTheLibraryIsUploadedWithThePost() throws Exception {
        String uid = MagazineTestSupport.signUp("snapper@example.org");
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class)).setup().get();
        MagazineTestSupport.settle();
        // The file's bytes are compared later with the uploaded copy.
        File photo = MagazineTestSupport.photo();

        // The menu item is looked up in the action bar's menu and passed to onMenuItemSelected the
        // way a tap would, with feature id 0.
        activity.onMenuItemSelected(0, MagazineTestSupport.actionBarOf(activity.getWindow().getDecorView())
                .getMenu().findItemById(R.id.compose_from_library));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the photo's file URI as the result of the content pick.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload has finished once the fragment's link is set, and that link becomes the
        // post's sourceURL.
        MagazineTestSupport.waitFor(() -> activity.composeFragment.link != null);
        ((TextView) activity.findViewById(R.id.compose_post)).setText("Sunset at the pier");
        activity.findViewById(R.id.compose_send).performClick();

        MagazineTestSupport.waitFor(activity::isFinishing);
        JSONObject post = MagazineTestSupport.serverItems(uid, "flipboard/user/" + uid).get(0);
        assertEquals("Sunset at the pier", post.getString("plainText"));
        assertEquals(activity.composeFragment.link, post.getString("sourceURL"));
        // Downloading the sourceURL must return the photo byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), MagazineTestSupport.download(post.getString("sourceURL")));
    }

    @Test
    public void shortenLinksReplacesTheLongLinkInThePost() throws Exception {
        MagazineTestSupport.signUp("shortener@example.org");
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class)).setup().get();
        MagazineTestSupport.settle();
        // The long link is built on the stub server's base URL.
        String link = MagazineTestSupport.baseUrl() + "/article/news-1";
        TextView post = (TextView) activity.findViewById(R.id.compose_post);
        post.setText("Read " + link + " today");

        activity.onMenuItemSelected(0, MagazineTestSupport.actionBarOf(activity.getWindow().getDecorView())
                .getMenu().findItemById(R.id.compose_shorten_links));
        // Shortening is done once the long link is gone from the text.
        MagazineTestSupport.waitFor(() -> !post.getText().toString().contains(link));

        // The text reads "Read <short> today", so splitting on spaces puts the short link at index
        // 1, and following it must redirect to the long link.
        assertEquals(link, MagazineTestSupport.redirect(post.getText().toString().split(" ")[1]));
    }
}
