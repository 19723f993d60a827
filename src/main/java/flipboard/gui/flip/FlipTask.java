package flipboard.gui.flip;

import java.util.TimerTask;

/**
 * A flip animation step run repeatedly on the shared timer until it cancels itself or is
 * cancelled by its owner.
 */
public abstract class FlipTask extends TimerTask {
    final FlipTransitionViews owner;

    volatile boolean cancelled;

    FlipTask(FlipTransitionViews owner) {
        this.owner = owner;
    }

    @Override
    public boolean cancel() {
        cancelled = true;
        return super.cancel();
    }
}
