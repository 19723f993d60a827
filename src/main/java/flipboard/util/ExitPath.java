package flipboard.util;

/**
 * Exit path values reported in usage events.
 */
public enum ExitPath {
    /**
     * Passed to Metering.logEvent as the "exitPath" field of usage events.
     */
    signIn, cancel, readArticle, subscribe
}
