/*
 * Posted task that hides a flip view and resets its y position to 0, unless the owner is zoomed
 * out.
 */
package flipboard.gui.flip;

final class HideViewTask implements Runnable {
    final FlipTransitionViews owner;

    final FlipViewEvent view;

    HideViewTask(final FlipTransitionViews owner, final FlipViewEvent view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        // don't hide the view while zoomed out
        if (!owner.zoomedOut) {
            view.setVisible(false);
            view.setY(0.0f);
        }
    }
}
