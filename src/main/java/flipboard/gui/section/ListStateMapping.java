package flipboard.gui.section;

/**
 * Maps a ListState button type (1-based) to the icon case of AttributionButtonWithText.applyStyle.
 */
final class ListStateMapping {
    static final int[] values = {
            1, // ListState.LIKE
            2, // ListState.COMMENT
            3, // ListState.FOLLOW
            4, // ListState.FLIP
            5, // ListState.AUTHOR
    };

    private ListStateMapping() {
    }
}
