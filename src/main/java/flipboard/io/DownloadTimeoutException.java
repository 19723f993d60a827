package flipboard.io;

/**
 * A download that did not finish in time.
 */
final class DownloadTimeoutException extends RuntimeException {
    DownloadTimeoutException() {
        super("download timed out");
    }
}
