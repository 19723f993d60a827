/*
 * Integer constants for the pan direction stored in page.tileIndex.
 */
package flipboard.gui.toc;

final class SlideDirection {
    protected SlideDirection() {
    }

    public static final int FORWARD = 1;
    public static final int BACKWARD = 2;
}
