package flipboard.gui;

final class ProgressUpdateTask implements Runnable {
    final ImageLoadCallback callback;
    final float progress;

    ProgressUpdateTask(ImageLoadCallback imageLoadCallback, float f) {
        this.callback = imageLoadCallback;
        this.progress = f;
    }

    @Override
    public final void run() {
        // busyView must still be set when this runs on the main thread.
        this.callback.imageView.busyView.setProgressPercent(this.progress);
    }
}
