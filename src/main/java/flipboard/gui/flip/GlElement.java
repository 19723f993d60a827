package flipboard.gui.flip;

import android.graphics.Rect;
import android.view.View;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;


/**
 * Something drawn in the GL scene of a flip view: a page leaf (FlipPage), the book-end headers
 * (GlTextHeader) or a cover element. Each element may hold one texture, set from the UI thread with
 * setTexture and uploaded on the GL thread at the next draw. The angle places the element like a
 * leaf of a book: PI lies flat on the right (or bottom) half, 0 flat on the left (or top) half.
 */
public abstract class GlElement {
    public final GLFlipView renderer;

    public final GlHost host;

    public final View hostView;

    /**
     * Position in the page stack: -1 for the start book-end, page index for pages.
     */
    public int index;

    public volatile boolean animating;

    public volatile boolean finished;

    /**
     * Set when the bounds changed; draw() calls updateGeometry() first.
     */
    protected boolean needsLayout;

    /**
     * Set when the GL implementation only takes power-of-two textures.
     */
    public boolean requiresPowerOfTwo;

    /**
     * True for the start and end book-end elements around the pages.
     */
    public boolean bookEnd;

    public int viewWidth;

    public int viewHeight;

    protected int pageWidth;

    protected int pageHeight;

    protected int offsetLeft;

    protected int offsetTop;

    protected final Rect bounds = new Rect();

    public long animationDuration;

    public long animationStartTime;

    /**
     * Current rotation, see the class comment.
     */
    volatile float angle = (float) Math.PI;

    /**
     * GL texture name, 0 when none was made yet.
     */
    final int[] textureId = new int[1];

    /**
     * Part of the texture filled by the bitmap (below 1 for power-of-two textures).
     */
    float textureU = 1f;

    float textureV = 1f;

    /**
     * True once a texture was uploaded into textureId.
     */
    volatile boolean hasTexture;

    private TextureWorker pendingUpload;

    protected GlElement(GLFlipView renderer, GlHost host) {
        this.renderer = renderer;
        this.host = host;
        this.hostView = host.hostView;
        this.requiresPowerOfTwo = renderer.requiresPowerOfTwo;
    }

    abstract FloatBuffer getVertexBuffer();

    abstract FloatBuffer getTextureBuffer();

    /**
     * Draws the element with its own vertex and texture buffers. Runs on the GL thread.
     */
    public void draw(GL10 gl) {
        if (needsLayout) {
            needsLayout = false;
            updateGeometry();
        }
        uploadTexture(gl);
        if (hasTexture) {
            FloatBuffer vertices = getVertexBuffer();
            FloatBuffer texCoords = getTextureBuffer();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
    }

    /**
     * Uploads a texture set since the last frame. Runs on the GL thread.
     */
    final void uploadTexture(GL10 gl) {
        TextureWorker upload;
        synchronized (this) {
            upload = pendingUpload;
            pendingUpload = null;
        }
        if (upload != null) {
            upload.upload(gl);
        }
    }

    /**
     * Frees the GL texture. Runs on the GL thread.
     */
    void releaseResources(GL10 gl) {
        dropTexture();
        if (textureId[0] != 0) {
            gl.glDeleteTextures(1, textureId, 0);
            textureId[0] = 0;
        }
        hasTexture = false;
    }

    /**
     * Forgets a texture that was set but not uploaded yet.
     */
    final void dropTexture() {
        TextureWorker upload;
        synchronized (this) {
            upload = pendingUpload;
            pendingUpload = null;
        }
        if (upload != null) {
            upload.finish();
        }
    }

    /**
     * Called once a texture is uploaded, or taken without upload when no GL surface runs.
     */
    void onTextureLoaded() {
    }

    /**
     * The element after this one in the page stack, null at the end.
     */
    public GlElement getNext() {
        int position = host.allPages.indexOf(this);
        return position >= 0 && position + 1 < host.allPages.size() ? host.allPages.get(position + 1) : null;
    }

    /**
     * The element before this one in the page stack, null at the start.
     */
    public GlElement getPrevious() {
        int position = host.allPages.indexOf(this);
        return position > 0 ? host.allPages.get(position - 1) : null;
    }

    /**
     * The element is being pulled (by a finger or an animation) to this angle.
     */
    public void onPull(float angle) {
        this.angle = angle;
        renderer.requestRender();
    }

    /**
     * The last page is being pulled past the end of the stack to this angle.
     */
    protected void onPullPastEnd(float angle) {
        renderer.requestRender();
    }

    /**
     * Recomputes the geometry after the bounds changed. Runs on the GL thread.
     */
    protected void updateGeometry() {
    }

    /**
     * Sets the texture to draw; uploaded on the GL thread. Without a GL surface the bitmap is
     * given back at once and the element counts as textured.
     */
    public void setTexture(ActionBarView texture) {
        if (texture == null) {
            return;
        }
        dropTexture();
        if (!renderer.isRendering()) {
            if (ScreenshotCreator.instance != null && !texture.bitmap.isRecycled()) {
                ScreenshotCreator.instance.releaseBitmap(texture);
            }
            onTextureLoaded();
            return;
        }
        renderer.pendingTextures.incrementAndGet();
        TextureWorker upload = new TextureWorker(this, texture);
        synchronized (this) {
            pendingUpload = upload;
        }
        renderer.requestRender();
    }

    public void setAngle(float angle) {
        this.angle = angle;
        renderer.requestRender();
    }

    public final float getAngle() {
        return angle;
    }

    /**
     * Places the element: the page rectangle within a view of viewWidth x viewHeight, the page size
     * and its offset.
     */
    public void setBounds(Rect pageRect, int viewWidth, int viewHeight, int pageWidth, int pageHeight, int offsetLeft, int offsetTop) {
        if (this.viewWidth != viewWidth || this.viewHeight != viewHeight || this.pageWidth != pageWidth
                || this.pageHeight != pageHeight || this.offsetLeft != offsetLeft || this.offsetTop != offsetTop
                || !bounds.equals(pageRect)) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            this.offsetLeft = offsetLeft;
            this.offsetTop = offsetTop;
            bounds.set(pageRect);
            needsLayout = true;
        }
    }
}
