/*
 * Holds two int constants set to 1 and 2 in a static block, plus a private array that lists both
 * in that order.
 */
package flipboard.gui.item;

final class AudioStateConstants {
    public static final int STATE_FIRST;
    public static final int STATE_SECOND;

    protected AudioStateConstants() {
    }

    private static final int STATE_VALUES[];

    static {
        STATE_FIRST = 1;
        STATE_SECOND = 2;
        STATE_VALUES = (new int[] {
            STATE_FIRST, STATE_SECOND
        });
    }
}
