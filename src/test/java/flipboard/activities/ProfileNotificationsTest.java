package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.gui.FLTextView2;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The notifications screen: a new follower, noted by the server, shows up in the activity list.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ProfileNotificationsTest {

    static boolean shows(View view, String text) {
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof FLTextView2 ? ((FLTextView2) view).getText() : null;
        if (shown != null && shown.toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aNewFollowerIsShown() throws Exception {
        String bob = server("/v1/flipboard/create", "username", "bob", "password", "secret1", "realName", "Bob Stone")
                .replaceFirst("(?s).*\"userid\":(\\d+).*", "$1");
        String ann = signIn("ann@example.org", "secret1", "Ann");
        server("/v1/social/follow/" + bob, "serviceUserid", ann);

        // As NotificationsFragment.openNotifications opens it.
        Intent intent = GenericFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), null, 1);
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        waitFor("the follower's notification", () -> {
            ListView list = find(activity.findViewById(flipboard.app.R.id.fragment_container));
            Shadows.shadowOf(list).populateItems();
            return shows(list, "Bob Stone is now following you");
        });
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
