package flipboard.gui.flip;

/**
 * The direction of a flip: NEXT turns to the following page, PREVIOUS back to the one before.
 */
public enum FlipDirection {
    NEXT,
    PREVIOUS
}
