package flipboard.gui.flip;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Element with explicit previous and next links that belongs to one page view.
 */
public final class GlCoverView extends GlElement {

    /**
     * The default vertex geometry returned by getVertexBuffer().
     */
    protected final static FloatBuffer defaultVertexBuffer;

    /**
     * The default texture geometry returned by getTextureBuffer().
     */
    protected final static FloatBuffer defaultTexCoordBuffer;

    static {
        // Static 32-byte buffers shared by every cover view; this class does not fill them.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(4 * 2 * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        defaultVertexBuffer = byteBuf.asFloatBuffer();

        ByteBuffer tbb = ByteBuffer.allocateDirect(4 * 2 * 4);
        tbb.order(ByteOrder.nativeOrder());
        defaultTexCoordBuffer = tbb.asFloatBuffer();
    }

    /**
     * the element before this one
     */
    public GlElement previous;

    /**
     * the element after this one
     */
    public GlElement next;

    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean reversed;

    final FlipViewEvent pageView;

    public GlCoverView(final GLFlipView renderer, final GlHost host,
            FlipViewEvent pageView) {
        super(renderer, host);
        this.pageView = pageView;
    }

    @Override
    public final GlElement getNext() {
        return next;
    }

    @Override
    public final GlElement getPrevious() {
        return previous;
    }

    /**
     * sets the animation duration and starts the animation now
     */
    public final void startAnimation() {
        // Each call sets 800 ms and restarts the timing from the current time.
        animationDuration = 800;
        animationStartTime = System.currentTimeMillis();
    }

    @Override
    final FloatBuffer getVertexBuffer() {
        return defaultVertexBuffer;
    }

    @Override
    final FloatBuffer getTextureBuffer() {
        return defaultTexCoordBuffer;
    }
}
