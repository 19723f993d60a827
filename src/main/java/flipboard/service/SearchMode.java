package flipboard.service;

/**
 * Modes of a section search request. A request left at 0 asks for the plain stream of results;
 * the online search asks for the MEDIUM results.
 */
public final class SearchMode {
    public static final int CACHED = 1;
    public static final int MEDIUM = 2;
    public static final int CATEGORY = 3;
    public static final int SEE_MORE = 4;

    private SearchMode() {
    }
}
