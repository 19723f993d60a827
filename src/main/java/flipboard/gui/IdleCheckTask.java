package flipboard.gui;

final class IdleCheckTask implements Runnable {
    final FLBitmapView bitmapView;

    IdleCheckTask(FLBitmapView bitmapView) {
        this.bitmapView = bitmapView;
    }

    @Override
    public final void run() {
        // Flips are over: a movie on the current page, frozen when the flip started, plays on.
        if (this.bitmapView.flipOffset == 0) {
            this.bitmapView.reanimateMovie();
        }
    }
}
