package flipboard.model;

/**
 * FlapResult result that adds only a single error string.
 */
public final class ErrorResult extends FlapResult {
    public String error;
}
