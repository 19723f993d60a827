/*
 * Switches the owner to the page at index. When not animating, it also posts a SwitchCompleteTask
 * that swaps visibility between the old and new views.
 */
package flipboard.gui.flip;

final class ViewSwitchTask implements Runnable {
    final FlipTransitionViews owner;

    final int index;

    final boolean animate;

    ViewSwitchTask(final FlipTransitionViews owner, final int index,
            final boolean animate) {
        this.owner = owner;
        this.index = index;
        this.animate = animate;
    }

    @Override
    public final void run() {
        final FlipViewEvent toView;
        final FlipViewEvent fromView;

        // Both views are read before switchToPage, so fromView is the page that was showing
        // beforehand.
        fromView = owner.getCurrentView();
        toView = owner.flippableViews.get(index);

        owner.switchToPage(index, animate);

        // if the screen moves without animation, we have to switch the
        // views manually here
        if (!animate) {
            owner.flipState.post(new SwitchCompleteTask(this, fromView, toView));
        }
    }

}
