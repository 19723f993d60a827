package flipboard.model;

/**
 * Metadata2 result that adds only a single error string.
 */
public final class ErrorResult extends Metadata2 {
    public String error;
}
