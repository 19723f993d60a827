package flipboard.io;

/**
 * A request that NetworkUtil refused or could not complete.
 */
public class RequestException extends NetworkException {
    public RequestException(String message) {
        super(message);
    }
}
