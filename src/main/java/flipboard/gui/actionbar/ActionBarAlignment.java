package flipboard.gui.actionbar;

/**
 * Looks of the action bar's icons, chosen by where the bar sits: DEFAULT, INVERTED (light icons
 * on a dark bar), GREY and SMALL_GREY, RIGHT (a bar at the right edge) and SOCIAL_BAR (the
 * detail view's social bar). Values start at 1; AlignmentSwitchMap indexes by value minus one.
 */
public final class ActionBarAlignment {
    public static final int DEFAULT = 1;
    public static final int INVERTED = 2;
    public static final int GREY = 3;
    public static final int SMALL_GREY = 4;
    public static final int RIGHT = 5;
    public static final int SOCIAL_BAR = 6;

    /**
     * The alignment icons are picked for when no bar says otherwise.
     */
    public static int current = DEFAULT;

    private ActionBarAlignment() {
    }

    public static int[] values() {
        return new int[]{DEFAULT, INVERTED, GREY, SMALL_GREY, RIGHT, SOCIAL_BAR};
    }
}
