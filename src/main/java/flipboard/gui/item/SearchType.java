package flipboard.gui.item;

/**
 * Layout modes of PostItemTabletEnumerated: number beside the text, or above it.
 */
final class SearchType {
    static final int HORIZONTAL = 1;
    static final int VERTICAL = 2;

    private SearchType() {
    }
}
