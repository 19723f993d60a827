package flipboard.gui;

final class ImageUpdateTask implements Runnable {
    final FLImageView imageView;

    ImageUpdateTask(FLImageView fLImageView) {
        this.imageView = fLImageView;
    }

    @Override
    public final void run() {
        // Runnable wrapper so updateImage can be posted to a thread.
        this.imageView.updateImage();
    }
}
