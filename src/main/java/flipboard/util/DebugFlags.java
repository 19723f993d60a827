package flipboard.util;

/** Turns on the extra checks and logs of debugging; off in released builds. */
public final class DebugFlags {
    public static boolean enabled = false;

    private DebugFlags() {
    }
}
