package flipboard.gui.flip;

import android.graphics.Bitmap;

/**
 * A page texture: the bitmap a page (or a text header) was rendered into, waiting to be uploaded
 * to the GL thread. Made by ScreenshotCreator; reusable bitmaps go back to its pool through
 * ScreenshotCreator.releaseBitmap once uploaded.
 */
public final class ActionBarView {
    public final Bitmap bitmap;

    /**
     * True when the bitmap came from (and may return to) the ScreenshotCreator pool.
     */
    public final boolean reusable;

    public ActionBarView(Bitmap bitmap, boolean reusable) {
        this.bitmap = bitmap;
        this.reusable = reusable;
    }
}
