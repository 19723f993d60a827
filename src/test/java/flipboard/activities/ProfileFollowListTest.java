package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;
import static flipboard.activities.AccountScreens.waitForServerState;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.FLTextView2;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The followers list of the signed-in user's profile: it shows who follows them as the server
 * knows it, and the row's Follow button follows that person back: their profile joins the user
 * state the server keeps.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ProfileFollowListTest {

    @Test
    public void followersAreListedAndFollowedBack() throws Exception {
        String bob = server("/v1/flipboard/create", "username", "bob", "password", "secret1", "realName", "Bob Stone")
                .replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        String ann = signIn("ann@example.org", "secret1", "Ann");
        server("/v1/social/follow/" + bob, "serviceUserid", ann);

        // As the profile's followers link opens it (GenericFragmentActivity.openFollowList).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra("fragment_type", 4).putExtra("uid", ann).putExtra("listType", "FOLLOWERS");
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.user_list_view);
        waitFor("the followers", () -> {
            Shadows.shadowOf(list).populateItems();
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.title) != null;
        });
        View row = list.getChildAt(0);
        assertEquals("Bob Stone", ((FLTextView2) row.findViewById(R.id.title)).getText().toString());

        row.findViewById(R.id.follow_button).performClick();

        // Following a person adds their profile section, which the user state sync takes to the server.
        waitForServerState(ann, "Bob's profile followed", state -> state.contains("\"flipboard/user/" + bob + "\""));
    }

    @Test
    public void suggestedFriendsAreHeadedWithTheServiceName() throws Exception {
        String ann = signIn("ann@example.org", "secret1", "Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra("fragment_type", 4).putExtra("uid", ann).putExtra("listType", "SUGGESTED_FOLLOWERS")
                .putExtra("serviceId", "flipboard");
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        waitFor("the header", () -> ProfileNotificationsTest.shows(activity.getWindow().getDecorView(), "FLIPBOARD FRIENDS"));
    }
}
