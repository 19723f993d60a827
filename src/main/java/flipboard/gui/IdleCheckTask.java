package flipboard.gui;

final class IdleCheckTask implements Runnable {
    final FLBitmapView bitmapView;

    IdleCheckTask(FLBitmapView fLBitmapView) {
        this.bitmapView = fLBitmapView;
    }

    @Override
    public final void run() {
        // Releases the bitmap only when refCount is zero and the view allows recycling when
        // unused.
        if (this.bitmapView.refCount == 0 && this.bitmapView.recycleWhenUnused) {
            this.bitmapView.releaseBitmap();
        }
    }
}
