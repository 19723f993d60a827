/*
 * Completes a page switch inside the detail view. When animating it sets the detail view's current
 * index; otherwise it hides fromView and shows and focuses toView at once. Either way it then
 * flags the owner's flip state for a redraw.
 */
package flipboard.gui.flip;

import flipboard.gui.item.FlipmagDetailViewTablet;

final class DetailSwitchTask implements Runnable {
    final FlipTransitionViews owner;

    final boolean animate;

    final FlipmagDetailViewTablet detailView;

    final int index;

    final FlipViewEvent fromView;

    final FlipViewEvent toView;

    DetailSwitchTask(final FlipTransitionViews owner, final boolean animate,
            final FlipmagDetailViewTablet detailView, final int index,
            final FlipViewEvent fromView, final FlipViewEvent toView) {
        this.owner = owner;
        this.animate = animate;
        this.detailView = detailView;
        this.index = index;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public final void run() {
        if (animate) {
            detailView.setCurrentViewIndex(index);
        }
        else {
            fromView.setVisible(false);
            toView.setVisible(true);
            toView.requestFocus();
        }
        // This is set in both branches, so the next frame repaints with the newly shown page.
        owner.flipState.redrawPending = true;
    }
}
