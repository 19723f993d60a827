/*
 * Completes a non-animated page switch: it hides the old view, shows the new one and flags the
 * flip state for a redraw through the parent task's owner.
 */
package flipboard.gui.flip;

final class SwitchCompleteTask implements Runnable {
    final ViewSwitchTask parent;

    final FlipViewEvent fromView;

    final FlipViewEvent toView;

    SwitchCompleteTask(final ViewSwitchTask parent,
            final FlipViewEvent fromView, final FlipViewEvent toView) {
        this.parent = parent;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void run() {
        fromView.setVisible(false);
        toView.setVisible(true);
        parent.owner.flipState.redrawPending = true;
    }
}
