package flipboard.service;

/**
 * Receives the outcome of an asynchronous request: the result, or a message to show the user.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    void onError(String message);
}
