package flipboard.io;

/**
 * A flap API request that could not be completed.
 */
public class FlapException extends RequestException {
    public FlapException(String message) {
        super(message);
    }
}
