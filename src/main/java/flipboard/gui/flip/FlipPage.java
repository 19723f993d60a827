package flipboard.gui.flip;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;


/**
 * One page of the flip stack, drawn as a leaf turning about the middle of the view. Its texture is
 * the screenshot of the page; the front of the leaf shows the second half (right, or bottom) of
 * this page and the back the first half (left, or top) of the following page. At angle PI the
 * leaf lies on the second half, at 0 on the first.
 */
public final class FlipPage extends GlElement {
    /**
     * True while the page has no texture.
     */
    public volatile boolean isNew = true;

    /**
     * Set when the texture may be freed (the page is far from the current one); the GL thread then
     * frees it and the page becomes new again.
     */
    public volatile boolean pending;

    /**
     * True when this page shows the section cover.
     */
    public boolean isCover;

    private final FloatBuffer frontVertices = allocate(4 * 3);
    private final FloatBuffer backVertices = allocate(4 * 3);
    private final FloatBuffer firstHalfTexCoords = allocate(4 * 2);
    private final FloatBuffer secondHalfTexCoords = allocate(4 * 2);
    private float laidOutU = -1;
    private float laidOutV = -1;
    private boolean laidOutVertical;

    public FlipPage(GLFlipView renderer, GlHost host) {
        super(renderer, host);
    }

    private static FloatBuffer allocate(int floats) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(floats * 4);
        buffer.order(ByteOrder.nativeOrder());
        return buffer.asFloatBuffer();
    }

    @Override
    void onTextureLoaded() {
        isNew = false;
        pending = false;
    }

    @Override
    void releaseResources(GL10 gl) {
        super.releaseResources(gl);
        isNew = true;
    }

    @Override
    public final void onPull(float angle) {
        super.onPull(angle);
        if (index == host.flipPages.size() - 1 && host.endPage != null) {
            // The last page can only be pulled past the end of the stack.
            host.endPage.onPullPastEnd(angle);
        }
    }

    @Override
    protected final void updateGeometry() {
        boolean vertical = renderer.isVerticalFlip();
        float halfWidth = pageWidth / 2f;
        float halfHeight = pageHeight / 2f;
        if (vertical) {
            // front: bottom half, back: top half
            put(frontVertices, -halfWidth, 0, halfWidth, 0, -halfWidth, -halfHeight, halfWidth, -halfHeight);
            put(backVertices, -halfWidth, halfHeight, halfWidth, halfHeight, -halfWidth, 0, halfWidth, 0);
        } else {
            // front: right half, back: left half
            put(frontVertices, 0, halfHeight, halfWidth, halfHeight, 0, -halfHeight, halfWidth, -halfHeight);
            put(backVertices, -halfWidth, halfHeight, 0, halfHeight, -halfWidth, -halfHeight, 0, -halfHeight);
        }
        laidOutU = -1;
    }

    private static void put(FloatBuffer buffer, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        buffer.clear();
        buffer.put(new float[] {x0, y0, 0f, x1, y1, 0f, x2, y2, 0f, x3, y3, 0f});
        buffer.position(0);
    }

    /**
     * Texture coordinates of the two halves of this page's texture, in the vertex order used by
     * updateGeometry (top-left, top-right, bottom-left, bottom-right).
     */
    private void updateTexCoords(boolean vertical) {
        if (laidOutU == textureU && laidOutV == textureV && laidOutVertical == vertical) {
            return;
        }
        float u = textureU;
        float v = textureV;
        firstHalfTexCoords.clear();
        secondHalfTexCoords.clear();
        if (vertical) {
            firstHalfTexCoords.put(new float[] {0f, 0f, u, 0f, 0f, v / 2, u, v / 2});
            secondHalfTexCoords.put(new float[] {0f, v / 2, u, v / 2, 0f, v, u, v});
        } else {
            firstHalfTexCoords.put(new float[] {0f, 0f, u / 2, 0f, 0f, v, u / 2, v});
            secondHalfTexCoords.put(new float[] {u / 2, 0f, u, 0f, u / 2, v, u, v});
        }
        firstHalfTexCoords.position(0);
        secondHalfTexCoords.position(0);
        laidOutU = textureU;
        laidOutV = textureV;
        laidOutVertical = vertical;
    }

    /**
     * Draws the front of the leaf (second half of this page) at the current angle.
     */
    final void drawFront(GL10 gl) {
        drawHalf(gl, this, frontVertices, false, -(float) Math.toDegrees(Math.PI - angle));
    }

    /**
     * Draws the back of the leaf (first half of the next page's texture) at the current angle.
     */
    final void drawBack(GL10 gl, GlElement next) {
        drawHalf(gl, next, backVertices, true, (float) Math.toDegrees(angle));
    }

    /**
     * Draws the first half of this page as the back of a leaf at angle (the start book-end).
     */
    final void drawFirstHalfAt(GL10 gl, float angle) {
        drawHalf(gl, this, backVertices, true, (float) Math.toDegrees(angle));
    }

    /**
     * Draws one half of a page texture flat on its side of the view.
     */
    final void drawFlat(GL10 gl, boolean firstHalf) {
        drawHalf(gl, this, firstHalf ? backVertices : frontVertices, firstHalf, 0f);
    }

    private void drawHalf(GL10 gl, GlElement source, FloatBuffer vertices, boolean firstHalf, float degrees) {
        if (needsLayout) {
            needsLayout = false;
            updateGeometry();
        }
        uploadTexture(gl);
        if (source == null) {
            return;
        }
        if (source != this) {
            source.uploadTexture(gl);
        }
        if (!source.hasTexture) {
            return;
        }
        boolean vertical = renderer.isVerticalFlip();
        FlipPage texturePage = source instanceof FlipPage ? (FlipPage) source : null;
        FloatBuffer texCoords;
        if (texturePage != null) {
            texturePage.updateTexCoords(vertical);
            texCoords = firstHalf ? texturePage.firstHalfTexCoords : texturePage.secondHalfTexCoords;
        } else {
            updateTexCoords(vertical);
            texCoords = firstHalf ? firstHalfTexCoords : secondHalfTexCoords;
        }
        // Leaves standing up are darker, like a page turned away from the light.
        float shade = 0.55f + 0.45f * Math.abs((float) Math.cos(Math.toRadians(degrees)));
        gl.glPushMatrix();
        if (degrees != 0f) {
            if (vertical) {
                gl.glRotatef(degrees, 1f, 0f, 0f);
            } else {
                gl.glRotatef(degrees, 0f, 1f, 0f);
            }
        }
        gl.glColor4f(shade, shade, shade, 1f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, source.textureId[0]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glPopMatrix();
    }

    @Override
    public final void draw(GL10 gl) {
        if (angle >= Math.PI / 2) {
            drawFront(gl);
        } else {
            drawBack(gl, getNext());
        }
    }

    @Override
    final FloatBuffer getVertexBuffer() {
        return frontVertices;
    }

    @Override
    final FloatBuffer getTextureBuffer() {
        return secondHalfTexCoords;
    }

    @Override
    public final String toString() {
        return "FlipPage[" + index + (isNew ? " new" : "") + (pending ? " pending" : "") + " angle=" + angle + "]";
    }
}
