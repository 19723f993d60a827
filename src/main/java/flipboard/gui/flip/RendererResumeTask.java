/*
 * Runnable that calls renderer.resume() on whichever thread runs it.
 */
package flipboard.gui.flip;


final class RendererResumeTask implements Runnable {
    final GLFlipView renderer;

    RendererResumeTask(final GLFlipView renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.resume();
    }
}
