package flipboard.gui;

final class ImageUpdateTask implements Runnable {
    final FLImageView imageView;

    ImageUpdateTask(FLImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Runnable wrapper so updateTapView can be posted to a thread.
        this.imageView.updateTapView();
    }
}
