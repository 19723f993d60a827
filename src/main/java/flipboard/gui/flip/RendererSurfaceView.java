/*
 * GLSurfaceView that keeps its GLFlipView and reports itself as never opaque.
 */
package flipboard.gui.flip;

import android.content.Context;
import android.opengl.GLSurfaceView;

final class RendererSurfaceView extends GLSurfaceView {
    final GLFlipView renderer;

    RendererSurfaceView(final GLFlipView renderer, Context context) {
        super(context);
        this.renderer = renderer;
    }

    @Override
    public final boolean isOpaque() {
        // Returning false tells the view system that content beneath may show through.
        return false;
    }
}
