package flipboard.gui.toc;

/**
 * Animations of a cover image (kept in CoverPage.scrollOffset): a zoom, or a pan across or down.
 */
final class AnimationType {
    static final int SCALE = 1;
    static final int PAN_HORIZONTAL = 2;
    static final int PAN_VERTICAL = 3;

    private AnimationType() {
    }
}
