/*
 * Runnable that loads a download's bitmap from BitmapCache with the second argument false and
 * hands it to the bitmap view; MovieDecodeTask posts it to the main thread when decoding a movie
 * fails.
 */
package flipboard.gui;

import flipboard.io.BitmapCache;
import flipboard.io.DownloadTask;

final class BitmapLoadTask implements Runnable {
    final FLBitmapView bitmapView;
    final DownloadTask download;

    BitmapLoadTask(FLBitmapView bitmapView, DownloadTask downloadTask) {
        this.bitmapView = bitmapView;
        this.download = downloadTask;
    }

    @Override
    public final void run() {
        this.bitmapView.setBitmap(BitmapCache.instance.load(this.download, false));
    }
}
