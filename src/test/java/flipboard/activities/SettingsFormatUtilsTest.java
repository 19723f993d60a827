/*
 * Checks SettingsFormatUtils' duration text, with an hours field only when needed, and its scaling
 * of a millisecond value by a percentage.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;

@RunWith(FlipboardTestRunner.class)
public class SettingsFormatUtilsTest {
    @Test
    public void formatsDurationsWithAndWithoutHours() {
        assertEquals("0:05", SettingsFormatUtils.formatDuration(5000));
        // 4323000 ms is 4323 s: one hour (3600 s), 12 minutes (720 s) and 3 seconds.
        assertEquals("1:12:03", SettingsFormatUtils.formatDuration(4323000));
    }

    @Test
    public void scalesWholeSeconds() {
        // 30999 ms counts as 30 whole seconds; half of that is 15 s, or 15000 ms.
        assertEquals(15000, SettingsFormatUtils.scaleByPercent(50, 30999));
    }
}
