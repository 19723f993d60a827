package flipboard.gui;

final class OwnerRedrawTask implements Runnable {
    final FLBitmapView bitmapView;

    OwnerRedrawTask(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    /**
     * Wraps postInvalidate() in a Runnable so it can be posted to a thread.
     */
    @Override
    public final void run() {
        this.bitmapView.postInvalidate();
    }
}
