package flipboard.service;

/**
 * What the user can do to recover from a service error.
 */
public enum RecoveryAction {
    RELOGIN
}
