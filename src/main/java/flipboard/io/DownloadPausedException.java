package flipboard.io;

/**
 * A download stopped because downloads were paused.
 */
final class DownloadPausedException extends RuntimeException {
    DownloadPausedException() {
        super("downloads paused");
    }
}
