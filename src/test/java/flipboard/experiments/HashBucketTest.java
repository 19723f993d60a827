/*
 * Checks HashBucket.isInBucketRange over 2000 made-up device ids. For experiment 53, each id must
 * fall in exactly one half, and a repeated call must agree. For experiment 38, the count in
 * buckets 1 to 10 must stay near a tenth.
 */
package flipboard.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import flipboard.FlipboardTestRunner;

@RunWith(FlipboardTestRunner.class)
public class HashBucketTest {
    @Test
    public void everyDeviceLandsInExactlyOneHalfAndTenthsHoldAboutATenth() {
        int inFirstTenth = 0;
        for (int i = 0; i < 2000; i++) {
            String udid = "device-" + i;
            // The split of ForcedGroup: buckets 1 to 50 and 51 to 100 of experiment 53.
            boolean forced = HashBucket.isInBucketRange(53, udid, 100, 1, 50);
            boolean notForced = HashBucket.isInBucketRange(53, udid, 100, 51, 100);
            assertTrue(forced != notForced);
            assertEquals(forced, HashBucket.isInBucketRange(53, udid, 100, 1, 50));
            if (HashBucket.isInBucketRange(38, udid, 100, 1, 10)) {
                inFirstTenth++;
            }
        }
        // A tenth of 2000 is 200, so 140 to 260 allows a spread of 60 either way.
        assertTrue("first tenth got " + inFirstTenth, inFirstTenth > 140 && inFirstTenth < 260);
    }
}
