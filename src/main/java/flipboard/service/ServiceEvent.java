/*
 * Events about the user's sections, sync state, accounts, magazines, muted authors, notifications
 * and following.
 */
package flipboard.service;

public enum ServiceEvent {
    SECTIONS_CHANGED,

    SYNC_STARTED,

    SYNC_FAILED,

    SYNC_SUCCEEDED,

    ACCOUNT_ADDED,

    ACCOUNT_REMOVED,

    MAGAZINES_CHANGED,

    MUTED_AUTHORS_CHANGED,

    UNREAD_NOTIFICATIONS_UPDATED,

    FOLLOWING_CHANGED,
    ;
}
