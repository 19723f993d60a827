package flipboard.service;

/**
 * Outcome of creating an account.
 */
public enum AccountResult {
    SUCCEEDED,
    FAILED,
    FAILED_WITH_MESSAGE
}
