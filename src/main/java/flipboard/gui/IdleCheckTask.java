package flipboard.gui;

final class IdleCheckTask implements Runnable {
    final FLBitmapView bitmapView;

    IdleCheckTask(FLBitmapView fLBitmapView) {
        this.bitmapView = fLBitmapView;
    }

    @Override
    public final void run() {
        // Releases the full-size bitmap only on the current page and when the view allows
        // recycling.
        if (this.bitmapView.flipOffset == 0 && this.bitmapView.recycle) {
            this.bitmapView.releaseBitmap();
        }
    }
}
