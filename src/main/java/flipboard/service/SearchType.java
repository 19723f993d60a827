package flipboard.service;

/**
 * Kinds of search the search view runs, and the result layouts.
 */
public final class SearchType {
    public static final int QUICK = 0;
    public static final int FULL = 1;
    public static final int SECTION = 2;
    public static final int LOCAL = 5;
    public static final int HORIZONTAL = 6;
    public static final int VERTICAL = 7;

    private SearchType() {
    }
}
