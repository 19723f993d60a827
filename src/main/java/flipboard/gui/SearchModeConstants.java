/*
 * Two int mode constants, 1 and 2, also collected into VALUES. The protected constructor limits
 * creation to the package and subclasses.
 */
package flipboard.gui;

public final class SearchModeConstants {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final int[] VALUES;

    static {
        VALUES = new int[]{MODE_ONE, MODE_TWO};
    }

    protected SearchModeConstants() {

    }
}
