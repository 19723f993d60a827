package flipboard.gui.actionbar;

// Maps ActionBarAlignment values to the cases used when picking icons
public final class AlignmentSwitchMap {
    /**
     * Indexed by alignment value minus one. Entries left at 0 fall to the default icon case.
     */
    public static final int[] styles = new int[ActionBarAlignment.values().length];

    static {
        // If a constant is missing at run time, its entry stays 0 instead of failing class
        // initialisation.
        try {
            styles[ActionBarAlignment.INVERTED - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            styles[ActionBarAlignment.GREY - 1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
