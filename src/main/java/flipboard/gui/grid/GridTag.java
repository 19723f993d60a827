package flipboard.gui.grid;

/**
 * Tag of a My Flipboard tile: its kind and where it sits.
 */
public final class GridTag {
    public final GridTagType type;
    public final int page;
    public final int index;

    public GridTag(GridTagType type, int page, int index) {
        this.type = type;
        this.page = page;
        this.index = index;
    }
}
