package flipboard.service;

/**
 * How a file download reports back: done (noChange when the server had nothing newer), failed,
 * or a warning such as maintenance.
 */
public interface WatchedFileCallback {
    void onComplete(boolean noChange);

    void onError(String text);

    void onWarning(String text);
}
