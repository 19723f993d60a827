package flipboard.gui;

/**
 * Told when FLSearchView is closed with Back.
 */
public interface SearchViewListener {
    void onSearchClosed();
}
