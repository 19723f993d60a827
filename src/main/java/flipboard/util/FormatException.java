package flipboard.util;

final class FormatException extends RuntimeException {

    // ==== CONSTRUCTORS ============================================
    /**
     * The constructor takes the desired exception message as argument.
     */
    FormatException(final String pattern, final Object... args) {
        // The message is built with StringUtil, using the same pattern syntax as the arguments.
        super(new StringUtil(pattern, args).toString());
    }
}
