package flipboard.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(FlipboardTestRunner.class)
public class FLViewFlipperTest {
    /**
     * The content drawer drills down with flipTo and goes back with flipBack: going back shows the
     * level below and drops the levels above it, and back at the root nothing more happens.
     */
    @Test
    public void drillDownAndBack() {
        Context context = RuntimeEnvironment.getApplication();
        FLViewFlipper flipper = new FLViewFlipper(context);
        View root = new View(context);
        View level1 = new View(context);
        View level2 = new View(context);
        flipper.addView(root);
        assertTrue(flipper.isAtRoot());

        flipper.flipTo(level1);
        flipper.flipTo(level2);
        assertSame(level2, flipper.getCurrentView());
        assertFalse(flipper.isAtRoot());
        assertEquals(3, flipper.getChildCount());

        // A view already in the flipper is shown again without being added twice.
        flipper.flipTo(level1);
        assertSame(level1, flipper.getCurrentView());
        assertEquals(3, flipper.getChildCount());

        flipper.flipBack();
        assertSame(root, flipper.getCurrentView());
        assertEquals(1, flipper.getChildCount());
        assertTrue(flipper.isAtRoot());

        flipper.flipBack();
        assertSame(root, flipper.getCurrentView());
        assertEquals(1, flipper.getChildCount());
    }
}
