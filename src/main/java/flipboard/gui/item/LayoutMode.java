package flipboard.gui.item;

/**
 * Layout modes of the item views of this package: AudioItemTablet places its image beside the
 * text (SIDE_BY_SIDE) or above it (STACKED); InterstitialView has one mode (DEFAULT).
 */
final class LayoutMode {
    static final int SIDE_BY_SIDE = 1;
    static final int STACKED = 2;

    static final int DEFAULT = 1;

    private LayoutMode() {
    }
}
