package flipboard.gui.section.item;

/**
 * Layout modes of a post item: how PostItemTablet places image and text (0 = not chosen yet), and
 * the layout types a PostItemLayout reports for stacked or flowing posts.
 */
public final class LayoutMode {
    public static final int IMAGE_TOP = 1;
    public static final int IMAGE_RIGHT = 2;
    public static final int IMAGE_BESIDE_TEXT = 3;
    public static final int FULL_BLEED_IMAGE = 4;
    public static final int TEXT_ONLY = 5;

    /**
     * The image right of the text; placed like IMAGE_RIGHT.
     */
    public static final int IMAGE_RIGHT_FULL_HEIGHT = IMAGE_RIGHT;

    /**
     * Layout types: posts stacked under each other, or flowing in columns.
     */
    public static final int STACKED = 10;
    public static final int FLOWING = 11;

    private LayoutMode() {
    }
}
