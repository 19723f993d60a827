package flipboard.service;

/**
 * Outcome of an account update.
 */
public enum UploadStatus {
    SUCCEEDED,
    FAILED,
    FAILED_WITH_MESSAGE
}
