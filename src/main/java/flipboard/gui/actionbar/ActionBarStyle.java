package flipboard.gui.actionbar;

/**
 * Home button types of FLActionBar.showHomeButton: NORMAL back button, INVERTED back button for
 * dark bars, CLOSE box. DEFAULT is the back button of an ordinary screen, DETAIL the close box of
 * a detail view.
 */
public final class ActionBarStyle {
    public static final int NORMAL = 0;
    public static final int INVERTED = 1;
    public static final int CLOSE = 2;

    public static final int DEFAULT = NORMAL;
    public static final int DETAIL = CLOSE;

    private ActionBarStyle() {
    }
}
