package flipboard.gui.flip;

/**
 * Runs the texture check that requestTextureCheck/scheduleTextureCheck scheduled.
 */
final class FlipRunnable implements Runnable {
    final FlipTransitionViews owner;

    FlipRunnable(FlipTransitionViews owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.checkTextures();
    }
}
