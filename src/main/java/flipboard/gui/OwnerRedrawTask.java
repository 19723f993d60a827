package flipboard.gui;

final class OwnerRedrawTask implements Runnable {
    final FLBitmapView bitmapView;

    OwnerRedrawTask(FLBitmapView fLBitmapView) {
        this.bitmapView = fLBitmapView;
    }

    /**
     * Wraps postInvalidate() in a Runnable so it can be posted to a thread.
     */
    @Override
    public final void run() {
        this.bitmapView.postInvalidate();
    }
}
