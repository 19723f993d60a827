/*
 * Per-frame task that moves a GlElement's pull angle along a parabola over durationMs and passes
 * each value to target.onPull. Once the time has passed, it stops itself, snaps the target to pi,
 * clears its flags and tells the owner the flip is complete.
 */
package flipboard.gui.flip;

final class FlipAnimationTask extends FlipTask {
    final FlipTransitionViews owner;

    final float startAngle;

    private final float initialVelocity;

    private final float acceleration;

    final int durationMs;

    private long startTime = System.currentTimeMillis();

    final GlElement target;

    private float position;

    FlipAnimationTask(final FlipTransitionViews owner, final float angle,
            final int durationMs, final GlElement target) {
        super(owner);
        this.owner = owner;
        this.startAngle = angle;
        this.durationMs = durationMs;
        this.target = target;

        // initialVelocity is -sqrt(angle), and acceleration is chosen so that position runs from
        // -sqrt(angle) to +sqrt(angle) over durationMs.
        initialVelocity = (float) (Math.sqrt(4 * angle) / -2);
        acceleration = -2 * initialVelocity / durationMs;
    }

    @Override
    public final void run() {
        if (cancelled) {
            cancel();
            return;
        }

        long now = System.currentTimeMillis();
        long elapsed = (now - startTime);

        // Example: startAngle 90 and durationMs 400 give position -9.49 at 0 ms, 0 at 200 ms and
        // 9.49 at 400 ms. The angle passed on is then pi, pi - 90/57.29578 ≈ 1.57, and pi again.
        position = initialVelocity + elapsed * acceleration;
        final float definedAngle = (float) (Math.PI - (-1 * Math.pow(position, 2)
                + startAngle) / 57.29578f);

        target.onPull(definedAngle);

        if (elapsed > durationMs && !cancelled) {
            cancel();
            owner.setFlipping(false);
            target.onPull((float) Math.PI);
            target.animating = false;
            target.finished = false;
            owner.onFlipComplete(target);
        }
    }
}
