/*
 * Integer constants for the five tablet post layouts, numbered one to five; the class cannot be
 * instantiated.
 */
package flipboard.gui.section.item;

/**
 * Layout modes of PostItemTabletLayout (0 = not chosen yet).
 */
public final class TabletLayoutMode {
    public static final int FULL_BLEED = 1;
    public static final int TOP_IMAGE = 2;
    public static final int SIDE_IMAGE = 3;
    public static final int SMALL_IMAGE = 4;
    public static final int NO_IMAGE = 5;

    private TabletLayoutMode() {
    }
}
