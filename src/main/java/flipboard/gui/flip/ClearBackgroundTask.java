package flipboard.gui.flip;

/**
 * Removes the owner's background unless the owner is zoomed out when the task runs.
 */
final class ClearBackgroundTask implements Runnable {
    final FlipTransitionViews owner;

    ClearBackgroundTask(final FlipTransitionViews owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // don't clear the background when we're zoomed out
        if (!owner.zoomedOut) {
            owner.setBackgroundDrawable(null);
        }
    }
}
