package flipboard.gui.flip;

/**
 * Run once a flip has started that added a fake page: puts every page view back at its place for
 * the current index.
 */
final class ResetViewsTask implements Runnable {
    final FlipTransitionViews owner;

    ResetViewsTask(FlipTransitionViews owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.updateViewPositions();
    }
}
