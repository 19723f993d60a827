/*
 * Runnable that gives a bitmap to the image view's bitmap view, together with the focus point the
 * view has when the task runs and the Point stored at construction.
 */
package flipboard.gui;

import android.graphics.Point;

import flipboard.io.FLBitmap;

final class ImageScaleTask implements Runnable {
    final FLImageView imageView;
    final FLBitmap bitmap;
    final Point point;

    ImageScaleTask(FLImageView imageView, FLBitmap bitmap, Point point) {
        this.imageView = imageView;
        this.bitmap = bitmap;
        this.point = point;
    }

    @Override
    public final void run() {
        this.imageView.bitmapView.setBitmapWithFocus(this.bitmap, this.imageView.focusPoint, this.point);
    }
}
