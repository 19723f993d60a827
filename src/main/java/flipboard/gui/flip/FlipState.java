package flipboard.gui.flip;

/**
 * Flip events sent to the flip listeners of a FlipTransitionViews (with the FlipDirection as
 * argument where one applies) and, for FLIP_STARTED and FLIPS_IDLE, to the views registered with
 * FlipEventRegistry.
 */
public enum FlipState {
    FLIP_STARTED,
    FLIP_WILL_COMPLETE,
    FLIP_FINISHED,
    FLIPS_IDLE,
    FLIP_NEXT_TO_LOAD_MORE,
    FLIP_PREVIOUS_TO_REFRESH
}
