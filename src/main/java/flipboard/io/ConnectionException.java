package flipboard.io;

/**
 * Thrown while the device has no connection, or when it was lost during a request.
 */
public class ConnectionException extends FlapException {
    public ConnectionException() {
        super("no network connection");
    }
}
