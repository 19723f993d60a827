/*
 * Watches the video thumbnail download. When the finished bitmap has an alpha channel, it posts
 * SetVideoBackgroundRunnable to the main thread; opaque or null bitmaps and state changes leave
 * the view as it is.
 */
package flipboard.gui.item;

import flipboard.gui.ImageListener;
import flipboard.io.DownloadState;
import flipboard.io.FLBitmap;
import flipboard.service.FlipboardManager;

final class VideoImageCallback implements ImageListener {
    final VideoDetailTabletView view;

    VideoImageCallback(VideoDetailTabletView videodetailtabletview) {
        super();
        view = videodetailtabletview;
    }

    @Override
    public final void onSourceReady(FLBitmap flbitmap) {
        if(flbitmap != null && flbitmap.hasAlpha())
            FlipboardManager.instance.postToMainThread(new SetVideoBackgroundRunnable(this));
    }

    @Override
    public final void onStateChanged(DownloadState downloadstate) {
    }
}
