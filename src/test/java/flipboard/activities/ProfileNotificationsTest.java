/*
 * Drives the notifications screen and push handling end to end against the stub server: each test
 * signs in through AccountScreens helpers, acts on the server or the device, then waits for the
 * screen or the server to catch up. The first test opens the activity list, finds its ListView,
 * and taps the follower row to check the profile it opens. The second lets GCM's started services
 * run by hand through runPushService, checks the device registration reached the server, then
 * pushes a message and follows its notification's tap through FlipboardUrlHandler to the section
 * screen. The shows and find helpers walk view trees depth first.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.person;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;

import flipboard.FlipboardTestRunner;
import flipboard.app.GCMIntentService;
import flipboard.service.FlipboardUrlHandler;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.ProfilePage;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The notifications screen: a new follower, noted by the server, shows up in the activity list.
 * Push: signing in registers the device with the push service and the server; a pushed message
 * shows a notification that opens its section.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ProfileNotificationsTest {

    /**
     * Depth-first search: true if this view or any descendant displays text containing the given
     * string, checking both plain TextViews and the app's FLTextViewInterface views; views of
     * neither kind contribute no text but their children are still searched.
     */
    static boolean shows(View view, String text) {
        // A view that is neither kind yields null, which the next check skips, so only its
        // children can match.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof FLTextViewInterface ? ((FLTextViewInterface) view).getText() : null;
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
    public void aNewFollowerIsShownAndATapOpensTheirProfile() throws Exception {
        // Binding to MediaPlayerService fails in this test's application, so activities started
        // below get no connection to it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        String bob = person("bob", "Bob Stone");
        String ann = signIn("ann@example.org", "secret1", "Ann");
        // Notes on the stub server a follow involving Bob and the signed-in Ann, which the list
        // below must show as "Bob Stone is now following you".
        server("/v1/social/follow/" + bob, "serviceUserid", ann);

        // As NotificationsFragment.openNotifications opens it.
        Intent intent = GenericFragmentActivity.createIntent(RuntimeEnvironment.getApplication(), null, 1);
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        // The list sits somewhere inside the fragment container, so find searches for the first
        // ListView below it.
        ListView list = find(activity.findViewById(flipboard.app.R.id.fragment_container));
        waitFor("the follower's notification", () -> {
            // Robolectric creates the list's child views only when asked, so each retry
            // repopulates them before searching for the new row.
            Shadows.shadowOf(list).populateItems();
            return shows(list, "Bob Stone is now following you");
        });

        // a tap on it opens Bob's profile
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), "Bob Stone is now following you")) {
                // getChildAt indexes visible rows only, so the adapter position adds the first
                // visible position; with first visible 3 and the row at child 1, the click goes to
                // position 4.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        // Pops the intent of the most recently started activity, the one the tap launched, so it
        // can be built and set up by hand.
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("flipboard/user/" + bob, opened.getStringExtra("sid"));
        SectionTabletActivity profile = Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get();
        waitFor("Bob's profile page", () -> {
            // The profile page is found inside the section activity's whole window, and its name
            // field must read exactly Bob's display name.
            ProfilePage page = ProfileFollowListTest.find(profile.getWindow().getDecorView(), ProfilePage.class);
            return page != null && ((TextView) page.findViewById(flipboard.app.R.id.name_text)).getText().toString().equals("Bob Stone");
        });
    }

    /**
     * Depth-first search returning the first ListView in view's subtree, or null if there is none.
     */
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

    /** Runs the push service as Android does for the intent GCM's receiver started it with; false until one was started. */
    private static boolean runPushService(Application app) {
        Intent started;
        // Started services are consumed from the shadow's queue in order; intents for any other
        // service are dropped on the way to the GCM one.
        while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
                // Creates the service and delivers the intent as one start with flags 0 and start
                // id 1, the way Android would for a first start.
                Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
                return true;
            }
        }
        return false;
    }

    @Test
    public void signingInRegistersForPushAndAPushedMessageOpensItsSection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted at install on a device with the push service, as the manifest asks.
        Shadows.shadowOf(app).grantPermissions("com.google.android.c2dm.permission.RECEIVE");
        String uid = signIn("eve@example.org", "secret1", "Eve");
        // Each call runs the service for a registration intent if GCM's receiver has started one,
        // so the wait ends once the device's registration has been handled.
        waitFor("the push service's registration", () -> runPushService(app));
        // The uid from signIn is parsed as an int to look up the server's registrations for that
        // user; the device's current registration id must be among them.
        waitFor("the server's registration", () -> StubServerApplication.server.pushRegistrations(Integer.parseInt(uid))
                .contains(GCMRegistrar.getRegistrationId(app)));

        // Mimics a GCM delivery: the RECEIVE action, addressed by category and package to the app,
        // carrying the text to show and the deep link to open.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("flipboard.app").setPackage("flipboard.app")
                .putExtra("message", "New stories in Science").putExtra("url", "flipboard://showSection/flipboard/topic/science"));
        waitFor("the push service's message", () -> runPushService(app));
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is expected; a second would fail the wait rather than be
        // ignored.
        waitFor("the notification", () -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("New stories in Science", shown.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent stands in for the user's tap; the activity it starts is
        // queued on the application's shadow.
        shown.contentIntent.send();
        Intent tapped = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("flipboard://showSection/flipboard/topic/science"), tapped.getData());
        // Setting up the URL handler with the tapped intent makes it start the screen for the
        // link, which is popped next and must carry the section id taken from the URL path.
        Robolectric.buildActivity(FlipboardUrlHandler.class, tapped).setup();
        Intent section = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), section.getComponent().getClassName());
        assertTrue(section.getStringExtra("sid").equals("flipboard/topic/science"));
    }
}
