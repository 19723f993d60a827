package flipboard.service;

/**
 * Events the content drawer manager sends to its listeners.
 */
public enum ContentDrawerEvent {
    TOPLEVEL_INVALIDATED,
    SECTIONS_INVALIDATED,
    SECTIONS_RESET,
    SERVICES_INVALIDATED,
    FLIPBOARD_ACCOUNT_UPDATED,
    FLIPBOARD_ACCOUNT_LOGGED_IN,
    FAIL_FETCH_SECTIONS,
    FAIL_PARSE_SECTIONS,
    FAIL_FETCH_SERVICES,
    FAIL_PARSE_SERVICES
}
