/*
 * Decrements the renderer's pending counter and calls onPendingDone only on the run that brings it
 * to zero.
 */
package flipboard.gui.flip;


final class PendingRenderTask implements Runnable {
    final GLFlipView renderer;

    PendingRenderTask(final GLFlipView renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        if (renderer.pendingCount.decrementAndGet() == 0) {
            renderer.onPendingDone();
        }
    }
}
