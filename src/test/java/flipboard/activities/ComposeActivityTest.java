package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.stubserver.StubServerTest;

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
        MagazineTestSupport.signUp("chooser@example.org");
        ComposeActivity activity = Robolectric.buildActivity(ComposeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComposeActivity.class)).setup().get();
        MagazineTestSupport.settle();
        // As the menu's change-account entry does.
        activity.composeFragment.startAccountPicker();
        Intent picker = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;

        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, picker).setup().get();
        assertFalse(chooser.isFinishing());
        // the header and the flipboard account, named by the service's display name
        ListView list = (ListView) chooser.findViewById(R.id.listview);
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
        assertFalse(activity.findViewById(R.id.compose_send).isEnabled());

        post.setText("Hello from the harbour");
        assertTrue(activity.findViewById(R.id.compose_send).isEnabled());
        activity.findViewById(R.id.compose_send).performClick();

        MagazineTestSupport.waitFor(activity::isFinishing);
        List<JSONObject> mine = MagazineTestSupport.serverItems(uid, "flipboard/user/" + uid);
        assertEquals(1, mine.size());
        assertEquals("Hello from the harbour", mine.get(0).getString("plainText"));
    }
}
