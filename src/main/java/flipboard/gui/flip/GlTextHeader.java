/*
 * Base GL element for a header that draws a rotating arrow quad with a text label to its right.
 * updateGeometry fills the shared arrow buffers from the renderer's viewport and texture scale,
 * and subclasses then set offsetX and offsetY; draw calls it while contentWidth is still 0.
 * setText only marks the text dirty, and the next draw on the GL thread renders it through an
 * FLStaticTextView snapshot into a texture and rebuilds the text quad. Each frame moves
 * currentAngle toward targetAngle at a fixed rate, and subclasses decide targetAngle from pull
 * events.
 */
package flipboard.gui.flip;

import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLUtils;
import android.util.TypedValue;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class GlTextHeader extends GlElement {
    /**
     * The default vertex geometry returned by getVertexBuffer().
     */
    protected final static FloatBuffer defaultVertexBuffer;

    /**
     * The default texture geometry returned by getTextureBuffer().
     */
    protected final static FloatBuffer defaultTexCoordBuffer;

    // geometry for when we display an arrow
    private final static FloatBuffer vertexBuffer;
    /**
     * Holds four u,v pairs for the arrow quad, written by updateGeometry from the renderer's
     * texture scale.
     */
    private final static FloatBuffer texCoordBuffer;

    // geometry for when we display text
    private final static FloatBuffer textTexCoordBuffer;
    /**
     * These buffers are static, so every header instance shares them, and each updateGeometry or
     * text rebuild overwrites what the last one wrote.
     */
    private final static FloatBuffer textVertexBuffer;

    static {
        // Each default buffer holds 4 vertices × 2 floats × 4 bytes, in direct native-order
        // storage as GL pointer calls need.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect(4 * 2 * 4);
        byteBuf.order(ByteOrder.nativeOrder());
        defaultVertexBuffer = byteBuf.asFloatBuffer();

        ByteBuffer tbb = ByteBuffer.allocateDirect(4 * 2 * 4);
        tbb.order(ByteOrder.nativeOrder());
        defaultTexCoordBuffer = tbb.asFloatBuffer();

        // arrow image geometry
        ByteBuffer ibb = ByteBuffer.allocateDirect(4 * 3 * 4);
        // The arrow vertex buffer holds 4 vertices × 3 floats (x, y, z) × 4 bytes.
        ibb.order(ByteOrder.nativeOrder());
        vertexBuffer = ibb.asFloatBuffer();

        ByteBuffer ibt = ByteBuffer.allocateDirect(4 * 2 * 4);
        ibt.order(ByteOrder.nativeOrder());
        texCoordBuffer = ibt.asFloatBuffer();

        // text image geometry
        ByteBuffer tib = ByteBuffer.allocateDirect(4 * 2 * 4);
        tib.order(ByteOrder.nativeOrder());
        textTexCoordBuffer = tib.asFloatBuffer();

        ByteBuffer tiv = ByteBuffer.allocateDirect(4 * 3 * 4);
        // Like the arrow quad, the text quad stores x, y and z for each of its 4 vertices.
        tiv.order(ByteOrder.nativeOrder());
        textVertexBuffer = tiv.asFloatBuffer();
    }

    /**
     * Arrow quad size in pixels, taken from the renderer viewport; a contentWidth of 0 tells draw
     * that updateGeometry has not run yet.
     */
    float contentWidth, contentHeight;

    /**
     * the next rotation value to apply to the element
     */
    float currentAngle = 0;

    /**
     * the final rotation value to apply to the element
     */
    float targetAngle = 0f;

    /**
     * time the last frame was drawn or at least when the rotation was computed
     */
    long lastFrameTime;

    /**
     * offset in pixels from the center of the layout space to the center of the
     * arrow image
     */
    float offsetX, offsetY;

    /**
     * texture handle for the rendered text
     */
    private int[] textureId = new int[1];

    /**
     * setText and releaseResources set this, and draw clears it only after a new text texture has
     * been uploaded; it is read and cleared under this object's monitor.
     */
    private boolean textDirty = false;

    private String text;

    /**
     * When false, draw still runs super.draw but skips the arrow and text, and LoadMoreHeader
     * ignores pulls past the end.
     */
    protected boolean enabled = true;

    /**
     * Pixel size of R.dimen.item_space. It serves as the margin from the view edges and as the gap
     * between the arrow and the text.
     */
    final float itemSpacing;

    public GlTextHeader(final GLFlipView renderer, final GlHost host) {
        super(renderer, host);
        needsLayout = true;

        itemSpacing = host.hostView.getContext().getResources()
                .getDimensionPixelSize(R.dimen.item_space);
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * This may run off the GL thread: the text is stored first, then textDirty is set under the
     * same monitor that draw holds while rebuilding.
     */
    final void setText(final String text) {
        this.text = text;
        synchronized (this) {
            this.textDirty = true;
        }
    }

    /**
     * draws the arrow image and the text to the right of it
     */
    @Override
    public final void draw(final GL10 gl) {

        // super.draw runs even when the header is disabled, so only the arrow and text are
        // suppressed.
        super.draw(gl);

        if (!enabled)
            return;

        if (contentWidth == 0) {
            updateGeometry();
        }

        if (targetAngle != currentAngle) {
            long now = System.currentTimeMillis();
            float elapsed = now - lastFrameTime;
            if (currentAngle != targetAngle) {
                // 800 degrees per second
                float delta = elapsed * 0.8f;
                if (currentAngle < targetAngle) {
                    currentAngle += delta;
                    if (currentAngle > targetAngle) {
                        currentAngle = targetAngle;
                    }
                }
                else {
                    currentAngle -= delta;
                    if (currentAngle < targetAngle) {
                        currentAngle = targetAngle;
                    }
                }
                // Another frame is requested so the rotation keeps going until currentAngle
                // reaches targetAngle.
                renderer.surfaceView.requestRender();
            }
            // lastFrameTime only advances while the arrow turns. Code that changes targetAngle
            // resets it, so the first step isn't measured from an old time.
            lastFrameTime = now;
        }

        // Depth testing is off and blending on, so the header draws over the scene with alpha;
        // both are restored at the end of draw.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);
        // The outer matrix carries the header offset for both arrow and text, while the inner one
        // confines the rotation to the arrow.
        gl.glPushMatrix();
        gl.glTranslatef(offsetX, offsetY, 0f);

        gl.glPushMatrix();
        gl.glRotatef(currentAngle, 0, 0, 1);

        // The arrow is drawn with the renderer's shared texture at textureIds[1].
        gl.glBindTexture(GL10.GL_TEXTURE_2D, renderer.textureIds[1]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_REPEAT);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
        // Four vertices drawn as a triangle strip make the arrow quad.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();

        // rebuild the text texture when the text has changed
        synchronized (this) {
            if (textDirty) {
                // The previous text texture is freed before a new one is generated, so repeated
                // setText calls don't pile up textures.
                gl.glDeleteTextures(1, textureId, 0);

                final FLStaticTextView tv = new FLStaticTextView(
                        hostView.getContext());
                tv.setTextColor(Color.WHITE);

                tv.setTypeface(FlipboardManager.instance.serifTypeface);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                tv.setText(text);
                // The text width is capped at viewWidth minus the arrow width and three item
                // spacings; the height is left unconstrained.
                tv.measure(View.MeasureSpec.makeMeasureSpec(
                        (int) (viewWidth - (contentWidth + itemSpacing * 3)),
                        View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
                tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

                // An empty measurement leaves textDirty set, so the rebuild is tried again on the
                // next frame.
                if (tv.getWidth() > 0 && tv.getHeight() > 0) {
                    ActionBarView snapshot = ScreenshotCreator.instance
                            .captureView(tv);

                    gl.glEnable(GL10.GL_CULL_FACE);

                    gl.glGenTextures(1, textureId, 0);

                    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                            GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

                    float textWidth = tv.getWidth();
                    float textHeight = tv.getHeight();

                    final float u, v;
                    // With power-of-two textures, a larger texture is allocated, the bitmap is
                    // uploaded into its corner, and u,v sample only that part. Example: a 300×40
                    // snapshot rounded to 512×64 gives u≈0.586 and v=0.625.
                    if (requiresPowerOfTwo) {
                        final int nextPowerOfTwo = FlipUtil
                                .nextPowerOfTwo(snapshot.bitmap.getWidth());
                        final int heightPowerOfTwo = FlipUtil
                                .nextPowerOfTwo(snapshot.bitmap.getHeight());

                        u = (float) tv.getWidth() / (float) nextPowerOfTwo;
                        v = (float) tv.getHeight() / (float) heightPowerOfTwo;

                        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA,
                                nextPowerOfTwo, heightPowerOfTwo, 0,
                                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0,
                                snapshot.bitmap);
                    }
                    else {
                        u = 1.0f;
                        v = 1.0f;
                        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,
                                snapshot.bitmap, 0);
                    }

                    gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);

                    // The quad starts at x=0, is textWidth wide and is vertically centred with its
                    // half height truncated; for example, a height of 25 gives y from 12 down to
                    // -13.
                    float[] textTexCoordVertexData = new float[] {
                            // xyz
                            textWidth, (int) (textHeight / 2f), 0f, // 0
                            0f, (int) (textHeight / 2f), 0f, //
                            textWidth, (int) (textHeight / 2f) - textHeight, 0f, //
                            0f, (int) (textHeight / 2f) - textHeight, 0f, //
                    };
                    textVertexBuffer.put(textTexCoordVertexData);
                    ((Buffer) textVertexBuffer).position(0);

                    // The u,v order follows the vertices: right-hand vertices get u, and the top
                    // row gets v=0 so the bitmap is not drawn upside down.
                    float[] textTextureVertexData = new float[] {
                            // uv
                            u, 0f, //
                            0f, 0f, //
                            u, v, //
                            0f, v, //
                    };
                    textTexCoordBuffer.put(textTextureVertexData);
                    ((Buffer) textTexCoordBuffer).position(0);

                    // The snapshot goes back to ScreenshotCreator because the GL upload has
                    // already copied its pixels.
                    ScreenshotCreator.instance.releaseBitmap(snapshot);

                    textDirty = false;
                }
            }
        }

        float frameW = contentWidth;
        // The text begins half the arrow width plus one item spacing right of the arrow centre,
        // within the header's outer offset.
        gl.glTranslatef(frameW / 2 + itemSpacing, 0, 0);

        // If no text texture has been built, textureId[0] may be 0, which binds the default
        // texture.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, textVertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textTexCoordBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glPopMatrix();
    }

    /**
     * recompute geometry
     */
    protected void updateGeometry() {
        contentWidth = renderer.viewport.width();
        contentHeight = renderer.viewport.height();

        // The quad is centred on the origin, so the glRotatef in draw spins the arrow about its
        // middle.
        float[] vertexData = new float[] {
                // xy z
                contentWidth / 2f, contentHeight / 2f, 0f, // 0
                contentWidth / -2f, contentHeight / 2f, 0f, //
                contentWidth / 2f, contentHeight / -2f, 0f, //
                contentWidth / -2f, contentHeight / -2f, 0f, //
        };
        vertexBuffer.put(vertexData);
        ((Buffer) vertexBuffer).position(0);

        // clip texture coordinates based on the viewport
        PointF textureScale = renderer.textureScale;
        // The texture coordinates follow the quad's vertex order: the first vertex gets (scale.x,
        // 0) and the last gets (0, scale.y).
        float[] texCoordData = new float[] {
                // uv
                textureScale.x, 0, 0, 0, //
                textureScale.x, textureScale.y, 0, textureScale.y, //
        };
        texCoordBuffer.put(texCoordData);
        ((Buffer) texCoordBuffer).position(0);
    }

    @Override
    final void releaseResources(final GL10 gl) {
        super.releaseResources(gl);

        // With the handle zeroed and textDirty set, the next draw generates a fresh text texture
        // from the stored text.
        gl.glDeleteTextures(1, textureId, 0);
        textureId[0] = 0;
        textDirty = true;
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
