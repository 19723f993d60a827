package flipboard.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;
import org.robolectric.RuntimeEnvironment;

import flipboard.app.R;

@RunWith(FlipboardTestRunner.class)
public class FLToggleImageButtonTest {
    private static boolean hasCheckedState(View view) {
        for (int state : view.getDrawableState()) {
            if (state == android.R.attr.state_checked) {
                return true;
            }
        }
        return false;
    }

    /**
     * The action bar's toggle item is inflated from its layout; checking it must reach the
     * drawable state, so a state-list icon shows the checked picture.
     */
    @Test
    public void toggleItemShowsCheckedState() {
        FLToggleImageButton toggle = (FLToggleImageButton) View.inflate(RuntimeEnvironment.getApplication(), R.layout.actionbar_toggle_item, null);
        assertFalse(toggle.isChecked());
        assertFalse(hasCheckedState(toggle));

        toggle.setChecked(true);
        assertTrue(toggle.isChecked());
        assertTrue(hasCheckedState(toggle));

        toggle.toggle();
        assertFalse(toggle.isChecked());
        assertFalse(hasCheckedState(toggle));
    }
}
