package flipboard.gui;

/**
 * Where FLSearchView is with a query: IDLE (no query), DELAYING (waiting for typing to pause),
 * SEARCHING (a request is out) and DONE (results are in).
 */
public enum SearchState {
    IDLE, SEARCHING, DELAYING, DONE
}
