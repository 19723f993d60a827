package flipboard.gui;

final class ImageRetryTask implements Runnable {
    final ImageLoadCallback callback;

    ImageRetryTask(ImageLoadCallback imageLoadCallback) {
        this.callback = imageLoadCallback;
    }

    @Override
    public final void run() {
        // Reloads with the fallback URL, keeping the view's current scale mode and focus point.
        FLImageView.loadImage(this.callback.imageView, this.callback.fallbackUrl, this.callback.imageView.scaleMode, this.callback.imageView.focusPoint);
    }
}
