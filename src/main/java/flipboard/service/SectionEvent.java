/*
 * Kinds of change a Section reports to its observers as the event argument of onChanged.
 */
package flipboard.service;

public enum SectionEvent {
    IN_PROGRESS, NEW_TOC_ITEM, RELOGIN, END_UPDATE, EXCEPTION, NEW_COVER_ITEM, NEW_SIDEBAR_DATA, ACCEPT_INVITE
}
