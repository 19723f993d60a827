package flipboard.gui;

final class ImageLayoutTask implements Runnable {
    final FLImageView imageView;

    ImageLayoutTask(FLImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // Runnable wrapper so updateBusyView can be posted to a thread.
        this.imageView.updateBusyView();
    }
}
