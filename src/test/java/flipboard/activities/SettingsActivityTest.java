/*
 * Drives SettingsActivity directly and checks what it writes into the flipboard_settings
 * preferences.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListAdapter;
import android.widget.ListView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.LocalServerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings list: a tap on a toggle row flips its preference in flipboard_settings, and the
 * text size row opens its dialog, which stores the size of the picked label, not its position.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class SettingsActivityTest {

    @Test
    public void tappingAToggleRowFlipsItsPreference() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.settings_listview);
        // Child views exist only once populated, which performItemClick and getChildAt below rely
        // on.
        Shadows.shadowOf(list).populateItems();
        ListAdapter adapter = list.getAdapter();
        // -1 stays if no adapter item has the show_hints key, which the assertion below turns into
        // a failure.
        int hints = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("show_hints".equals(((ToggleItem) adapter.getItem(i)).prefKey)) {
                hints = i;
            }
        }
        assertTrue("the options section lists the hints toggle", hints >= 0);
        SharedPreferences prefs = activity.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // A default of true means an absent preference counts as on, so the tap must write an
        // explicit false.
        assertTrue(prefs.getBoolean("show_hints", true));

        // Position and id are both the adapter index; the row view is the child at that index
        // because all rows are populated from the top.
        list.performItemClick(list.getChildAt(hints), hints, hints);

        assertFalse(prefs.getBoolean("show_hints", true));
    }

    @Test
    public void pickingATextSizeStoresTheSizeOfThatLabel() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        AccountScreens.tapSettingsRow(activity, TextSizeItem.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView choices = (ListView) dialog.findViewById(R.id.list);
        // The labels are small, normal, large, xlarge; "large" is 125 percent.
        ShadowLooper.idleMainLooper();
        HomeFromFirstRunTest.tap(choices.getChildAt(2));
        assertFalse(dialog.isShowing());

        SharedPreferences prefs = activity.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // The default 100 differs from the expected 125, so a size never stored would fail the
        // check.
        assertEquals(125, prefs.getInt("font_size", 100));
    }
}
