package flipboard.io;

/**
 * A request that could not be carried out by the network layer (offline, paused or dropped).
 */
public class NetworkException extends RuntimeException {
    public NetworkException(String message) {
        super(message);
    }
}
