package flipboard.service;

/**
 * Events FlipboardManager sends about the user's sections and accounts (sectionEvents).
 */
public enum SectionEventType {
    RESET_SECTIONS,
    SECTIONS_CHANGED,
    SOME_SECTIONS_NEED_UPDATING,
    TOC_SECTIONS_CREATED,
    ADD_ACCOUNT,
    REMOVE_ACCOUNT,
    FLIPBOARD_ACCOUNT_CREATED,
    FLIPBOARD_ACCOUNT_UPDATED,
    FLIPBOARD_ACCOUNT_LOGGED_IN,
    MAGAZINES_CHANGED
}
