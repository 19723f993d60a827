package flipboard.service;

/**
 * Outcome of a login.
 */
public enum JobStatus {
    SUCCEEDED,
    FAILED,
    SWITCHAROO,
    CANCELED
}
