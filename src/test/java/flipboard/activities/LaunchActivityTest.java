/*
 * Builds LaunchActivity once under Robolectric and reads, through its shadow, the intent it
 * recorded as started, checking both where that intent leads and that the launcher is finishing.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import flipboard.FlipboardTestRunner;
import flipboard.service.LocalServerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The launcher screen of a fresh install (no do_first_launch preference stored yet) opens the
 * first-run screen and closes itself.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class LaunchActivityTest {

    @Test
    public void firstLaunchOpensFirstRun() {
        // Precondition: the first-launch check must already hold before setup; if a stored
        // preference made it false, the screen would not take the first-run path this test
        // expects.
        assertTrue(LaunchActivity.isFirstLaunch());

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // Returns the last recorded start, or null if none, hence the null check before reading
        // its component.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("LaunchActivity starts the next screen", next);
        assertEquals(FirstRunActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
