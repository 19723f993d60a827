package flipboard.gui;

import flipboard.io.FLBitmap;

final class SourceApplyTask implements Runnable {
    final FLBitmapView bitmapView;
    final FLBitmap bitmap;

    SourceApplyTask(FLBitmapView bitmapView, FLBitmap bitmap) {
        this.bitmapView = bitmapView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // A flipOffset of Integer.MIN_VALUE (detached) acts as a sentinel: the bitmap is then
        // dropped, not shown.
        if (this.bitmapView.flipOffset != Integer.MIN_VALUE) {
            this.bitmapView.showBitmap(this.bitmap);
        }
    }
}
