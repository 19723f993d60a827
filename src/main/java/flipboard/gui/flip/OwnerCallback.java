/*
 * Holds the FlipTransitionViews passed in and adds no methods of its own.
 */
package flipboard.gui.flip;

final class OwnerCallback implements com.a.a.b {
    final FlipTransitionViews owner;

    OwnerCallback(final FlipTransitionViews owner) {
        this.owner = owner;
    }
}
