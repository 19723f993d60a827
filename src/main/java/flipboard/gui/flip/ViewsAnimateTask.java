/*
 * Positions every flippable view by its distance from the owner's current index, animated or not.
 */
package flipboard.gui.flip;

import flipboard.util.AndroidUtil;

final class ViewsAnimateTask implements Runnable {
    final FlipTransitionViews owner;

    final boolean animate;

    ViewsAnimateTask(final FlipTransitionViews owner, final boolean animate) {
        this.owner = owner;
        this.animate = animate;
    }

    @Override
    public final void run() {
        int i = owner.flippableViews.size();
        while (--i >= 0) {
            // Pages before the current one get negative distances; for example, with currentIndex
            // 2, view 0 gets -2.
            AndroidUtil.positionForDistance(owner.flippableViews.get(i), animate, i
                    - owner.currentIndex);
        }
    }
}
