package flipboard.gui.flip;

import android.opengl.GLUtils;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import flipboard.util.FlipUtil;

/**
 * Uploads one page texture (an ActionBarView bitmap) into the GL texture of a GlElement on the GL
 * thread, then gives the bitmap back to the ScreenshotCreator pool. getActiveCount() is the number
 * of uploads not yet done in all flip views; no new page screenshot is taken while one is waiting.
 */
final class TextureWorker {
    private static final AtomicInteger active = new AtomicInteger();

    final GlElement element;

    final ActionBarView texture;

    private boolean done;

    TextureWorker(GlElement element, ActionBarView texture) {
        this.element = element;
        this.texture = texture;
        active.incrementAndGet();
    }

    static int getActiveCount() {
        return active.get();
    }

    /**
     * Uploads the bitmap into the element's texture. Runs on the GL thread.
     */
    final void upload(GL10 gl) {
        if (done) {
            return;
        }
        try {
            if (!texture.bitmap.isRecycled()) {
                if (element.textureId[0] == 0) {
                    gl.glGenTextures(1, element.textureId, 0);
                }
                gl.glBindTexture(GL10.GL_TEXTURE_2D, element.textureId[0]);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
                int width = texture.bitmap.getWidth();
                int height = texture.bitmap.getHeight();
                if (element.requiresPowerOfTwo) {
                    // The bitmap goes into the corner of a power-of-two texture; u and v give the
                    // part it fills.
                    int textureWidth = FlipUtil.nextPowerOfTwo(width);
                    int textureHeight = FlipUtil.nextPowerOfTwo(height);
                    gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, textureWidth, textureHeight, 0,
                            GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                    GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, texture.bitmap);
                    element.textureU = (float) width / textureWidth;
                    element.textureV = (float) height / textureHeight;
                } else {
                    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture.bitmap, 0);
                    element.textureU = 1f;
                    element.textureV = 1f;
                }
                element.hasTexture = true;
                element.onTextureLoaded();
            }
        } finally {
            finish();
        }
    }

    /**
     * Drops the upload (a newer texture replaced it, or the page went away).
     */
    final void finish() {
        if (!done) {
            done = true;
            active.decrementAndGet();
            element.renderer.pendingTextures.decrementAndGet();
            if (ScreenshotCreator.instance != null && !texture.bitmap.isRecycled()) {
                ScreenshotCreator.instance.releaseBitmap(texture);
            }
        }
    }
}
