/*
 * Holds the FlipTransitionViews passed in and adds no methods of its own.
 */
package flipboard.gui.flip;

final class OwnerListener implements com.a.a.b {
    final FlipTransitionViews owner;

    OwnerListener(final FlipTransitionViews owner) {
        this.owner = owner;
    }
}
