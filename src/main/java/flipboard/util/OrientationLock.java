package flipboard.util;

/** The orientation a screen is held in; NONE when it turns with the device. */
public enum OrientationLock {
    NONE,
    PORTRAIT,
    LANDSCAPE
}
