package flipboard.gui.flip;

import flipboard.util.AndroidUtil;

/**
 * Makes one view visible through AndroidUtil.positionForDistance, passing 0 as the distance.
 */
final class ShowViewTask implements Runnable {
    final FlipTransitionViews owner;

    final FlipViewEvent view;

    ShowViewTask(final FlipTransitionViews owner, final FlipViewEvent view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void run() {
        AndroidUtil.positionForDistance(view, true, 0);
    }
}
