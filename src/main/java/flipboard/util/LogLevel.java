package flipboard.util;

/** Log level. */
public enum LogLevel {
    /**
     * Order matters: filtering compares ordinals, with CUSTOM lowest and ERROR highest.
     */
    CUSTOM, DEBUG, INFO, WARN, ERROR
}
