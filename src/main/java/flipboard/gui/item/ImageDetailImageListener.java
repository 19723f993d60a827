/*
 * Listens for an image load for the image detail tablet view. When the loaded bitmap has alpha, it
 * posts a runnable to the main thread that sets a light background behind the image. Download
 * state changes are ignored.
 */
package flipboard.gui.item;

import flipboard.gui.ImageListener;
import flipboard.io.DownloadState;
import flipboard.io.FLBitmap;
import flipboard.service.FlipboardManager;

final class ImageDetailImageListener implements ImageListener {
    final ImageDetailTabletView view;

    ImageDetailImageListener(ImageDetailTabletView view) {
        this.view = view;
    }

    @Override
    public final void onSourceReady(FLBitmap b) {
        // A null or opaque bitmap leaves the background as it is.
        if (b != null && b.hasAlpha()) {
            FlipboardManager.instance.postToMainThread(new BackgroundColorRunnable(this));
        }
    }

    @Override
    public final void onStateChanged(DownloadState state) {
    }
}
