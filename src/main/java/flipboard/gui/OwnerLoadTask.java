/*
 * Runnable that asks the bitmap view for a scaled bitmap. If one comes back, it prepares it,
 * schedules a redraw and starts asynchronous decoding; a null result does nothing.
 */
package flipboard.gui;

import flipboard.io.FLBitmap;

final class OwnerLoadTask implements Runnable {
    final FLBitmapView bitmapView;

    OwnerLoadTask(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    @Override
    public final void run() {
        FLBitmap bitmap = this.bitmapView.scaleBitmap();
        if (bitmap != null) {
            bitmap.prepare();
            this.bitmapView.postInvalidate();
            this.bitmapView.decodeAsync(bitmap);
        }
    }
}
