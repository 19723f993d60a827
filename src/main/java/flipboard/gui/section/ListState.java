package flipboard.gui.section;

/**
 * Button types of the attribution bar, passed to AttributionButtonWithText.applyStyle.
 */
public final class ListState {
    public static final int LIKE = 1;
    public static final int COMMENT = 2;
    public static final int FOLLOW = 3;
    public static final int FLIP = 4;
    public static final int AUTHOR = 5;

    private ListState() {
    }
}
