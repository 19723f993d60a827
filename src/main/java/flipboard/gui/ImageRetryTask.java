package flipboard.gui;

final class ImageRetryTask implements Runnable {
    final ImageLoadCallback callback;

    ImageRetryTask(ImageLoadCallback imageLoadCallback) {
        this.callback = imageLoadCallback;
    }

    @Override
    public final void run() {
        // Reloads with the fallback URL, keeping the view's current focus point.
        this.callback.imageView.setImage(this.callback.fallbackUrl, this.callback.imageView.focusPoint);
    }
}
