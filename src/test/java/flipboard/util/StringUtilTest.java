/*
 * Worked examples for FlipUtil.formatFileSize and StringUtil.format. Sizes use 1024 as the base,
 * and values of ten or more drop the decimal: 150000/1024 = 146.48 gives "146KB", and 3 GB keeps
 * "3.0".
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;

@RunWith(FlipboardTestRunner.class)
public class StringUtilTest {
    @Test
    public void fileSizesKeepOneTruncatedDecimalBelowTen() {
        // The examples of FlipUtil.formatFileSize, formatted through StringUtil and FormatBuffer.
        assertEquals("1.5KB", FlipUtil.formatFileSize(1536));
        assertEquals("146KB", FlipUtil.formatFileSize(150000));
        assertEquals("3.0GB", FlipUtil.formatFileSize(3L * 1024 * 1024 * 1024));
    }

    @Test
    public void specsPadGroupAndJustify() {
        // -1 prints as its 32-bit two's-complement hex, eight f's, so the zero padding adds
        // nothing.
        assertEquals("ffffffff", StringUtil.format("%08x", -1));
        assertEquals("00ff", StringUtil.format("%04x", 255));
        assertEquals("1,234,567", StringUtil.format("%,d", 1234567));
        assertEquals("[ab   ][   42]", StringUtil.format("[%-5s][%5d]", "ab", 42));
        // "%%" gives a literal percent sign, and the enum prints its constant name through %s.
        assertEquals("metering: [WARN:3] 100% done",
                StringUtil.format("%s: [%s:%d] %d%% %s", "metering", LogLevel.WARN, 3, 100, "done"));
    }
}
