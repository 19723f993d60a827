/*
 * Runnable that calls renderer.start() on whichever thread runs it.
 */
package flipboard.gui.flip;


final class RendererStartTask implements Runnable {
    final GLFlipView renderer;

    RendererStartTask(final GLFlipView renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        renderer.start();
    }
}
