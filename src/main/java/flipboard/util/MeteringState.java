/*
 * Access level returned by Metering.getMeterState for an item.
 */
package flipboard.util;

public enum MeteringState {
    FULL, COUNTED, NONE
}
