/*
 * Each test builds activities with Robolectric, runs the main looper where views change after a
 * click, and reads what a screen started from its shadow rather than running the next screen. The
 * launch helper takes the intent that LaunchActivity starts, so the first-run screen gets the same
 * intent as from the launcher. The reminder test needs the stub server application. It takes a
 * first run through its whole lifecycle, fires the scheduled alarm, then follows the
 * notification's content intent.
 */
package flipboard.activities;

import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import flipboard.FlipboardTestRunner;
import flipboard.StubServerApplication;
import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.model.CachedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.LocalServerApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A first launch: "Get started" on the intro page flips to the category selector, which shows one
 * tile per category of the first launch config (assets/firstLaunchSections.json), in its order,
 * with the picked ones selected. "Sign in" on the intro page opens the sign-in screen (the forced
 * sign-up of the test device's group is in HomeFromFirstRunTest). A first run left unfinished schedules a reminder whose
 * notification opens the first run again.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class FirstRunActivityTest {

    @Test
    public void getStartedShowsTheCategoriesOfTheFirstLaunchConfig() throws Exception {
        // The expected titles come from the config that the app loads itself, so the test follows
        // that file's order and contents instead of a copy of them.
        List<String> expected = new ArrayList<String>();
        for (CachedItem category : FlipboardManager.instance.loadFirstLaunchSections().categories) {
            expected.add(category.title);
        }
        FirstRunActivity activity = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        View getStarted = activity.findViewById(R.id.first_run_get_started);
        assertTrue(getStarted.isShown());

        getStarted.performClick();
        // Idling lets the flip to the category selector, posted by the click, finish before the
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(getStarted.isShown());
        // The grid is the grandparent of the first view with the tile-title id, so each child of
        // that grid is taken as a tile.
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.first_run_tile_title).getParent().getParent();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            assertTrue(tile.isShown());
            shown.add(((FLStaticTextView) tile.findViewById(R.id.first_run_tile_title)).getText().toString());
            // A tile's selected state must equal whether its tag is in selectedCategories, which
            // checks unpicked tiles as well as picked ones.
            assertEquals(activity.selectedCategories.contains(tile.getTag()), tile.isSelected());
        }
        assertEquals(expected, shown);
        // At least one category must start out picked.
        assertFalse(activity.selectedCategories.isEmpty());
    }

    /** The first-run screen as the launcher opens it on a fresh install. */
    private static FirstRunActivity fromLauncher() {
        return launch().setup().get();
    }

    /**
     * The controller is returned before any lifecycle call, so a caller can run just setup or the
     * full lifecycle through to destroy.
     */
    private static ActivityController<FirstRunActivity> launch() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(FirstRunActivity.class, next);
    }

    @Test
    public void signInOpensTheSignInScreen() {
        FirstRunActivity activity = fromLauncher();

        activity.findViewById(R.id.first_run_sign_in).performClick();

        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false when read, so this fails if the flag was never put on the
        // intent.
        assertTrue(next.getBooleanExtra("in_first_launch", false));
    }

    @Test
    @Config(application = StubServerApplication.class)
    public void anUnfinishedFirstRunRemindsAndTheReminderOpensIt() throws Exception {
        // The screen is stopped and destroyed without the first run being finished, which is the
        // case that schedules a reminder.
        launch().setup().pause().stop().destroy();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        waitFor("the reminder alarm", () -> alarms.peekNextScheduledAlarm() != null);

        // Sending the alarm's PendingIntent delivers it as the system would when the alarm goes
        // off.
        alarms.getNextScheduledAlarm().operation.send();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification must appear.
        waitFor("the reminder", () -> notifications.size() == 1);
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals("Finish setting up your Flipboard.", reminder.extras.getString(Notification.EXTRA_TEXT));

        reminder.contentIntent.send();
        // The activity is read from the application's shadow because the notification's intent is
        // sent outside any activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstRunActivity.class.getName(), opened.getComponent().getClassName());
    }
}
