package flipboard.gui.actionbar;

/**
 * Home button types of FLActionBar (NORMAL back button, INVERTED back button, CLOSE box) and the
 * bar styles passed to FLActionBar.setStyle (DEFAULT, DETAIL).
 */
public final class ActionBarStyle {
    public static final int NORMAL = 0;
    public static final int INVERTED = 1;
    public static final int CLOSE = 2;

    public static final int DEFAULT = 0;
    public static final int DETAIL = 1;

    private ActionBarStyle() {
    }
}
