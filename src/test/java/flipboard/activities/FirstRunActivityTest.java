package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import flipboard.FlipboardTestRunner;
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
import org.robolectric.annotation.Config;

/**
 * A first launch: "Get started" on the intro page flips to the category selector, which shows one
 * tile per category of the first launch config (assets/firstLaunchSections.json), in its order,
 * with the picked ones selected.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class FirstRunActivityTest {

    @Test
    public void getStartedShowsTheCategoriesOfTheFirstLaunchConfig() throws Exception {
        List<String> expected = new ArrayList<String>();
        for (CachedItem category : FlipboardManager.instance.loadFirstLaunchSections().categories) {
            expected.add(category.title);
        }
        FirstRunActivity activity = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        View getStarted = activity.findViewById(R.id.first_run_get_started);
        assertTrue(getStarted.isShown());

        getStarted.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(getStarted.isShown());
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.first_run_tile_title).getParent().getParent();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            assertTrue(tile.isShown());
            shown.add(((FLStaticTextView) tile.findViewById(R.id.first_run_tile_title)).getText().toString());
            assertEquals(activity.selectedCategories.contains(tile.getTag()), tile.isSelected());
        }
        assertEquals(expected, shown);
        assertFalse(activity.selectedCategories.isEmpty());
    }
}
