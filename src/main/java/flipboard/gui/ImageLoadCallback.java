/*
 * Observes one image download for an FLImageView and turns each DownloadState into a view update.
 * The view's listener hears every state first. Ready checks content type and length before
 * decoding through BitmapCache. Timeout, Failed and NotFound either post a reload with fallbackUrl
 * to the main thread or, with no fallback, show a one-time failure toast. Progress values reach
 * the busy view on the main thread.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.BitmapCache;
import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;
import flipboard.io.NetworkUtil;
import flipboard.io.ResourceInfo;
import flipboard.service.FlipboardManager;

final class ImageLoadCallback extends ImageLoadHandle {
    final FLImageView imageView;
    /**
     * URL to reload after a timeout, failure or not-found; when null, failures are reported
     * instead of retried.
     */
    final String fallbackUrl;

    ImageLoadCallback(FLImageView imageView, String str) {
        this.imageView = imageView;
        this.fallbackUrl = str;
    }

    @Override
    public final void onChanged(Object obj, Object state, Object info) {
        DownloadTask downloadTask = (DownloadTask) obj;
        DownloadState downloadState = (DownloadState) state;
        ResourceInfo resourceInfo = (ResourceInfo) info;
        FLImageView view = this.imageView;
        if (view.listener != null) {
            view.listener.onStateChanged(downloadState);
        }
        switch (downloadState) {
            case Timeout:
                this.imageView.updateState("timeout", false, true);
                retryOrReportFailure();
                break;
            case Paused:
                this.imageView.updateState("paused", false, true);
                break;
            case Failed:
                this.imageView.updateState("failed", false, true);
                retryOrReportFailure();
                break;
            case Ready:
                synchronized (this.imageView) {
                    downloadTask.removeObserver(this);
                    // A newer load may have replaced this handle on the view; a stale callback
                    // stops here without touching the view.
                    if (this.imageView.loadHandle != this) {
                        break;
                    }
                    // The load is over: a listener set from now on is told at once.
                    this.imageView.loaded = true;
                }
                String contentType = resourceInfo.getContentType();
                // GIFs take the movie path only when the view animates gifs; otherwise they are
                // decoded below as still bitmaps.
                if (this.imageView.animateGifs && contentType != null && contentType.equals("image/gif")) {
                    this.imageView.onImageLoaded(null, "possibly animated gif", false);
                    this.imageView.bitmapView.setMovieDownload(downloadTask);
                    break;
                }
                // A missing content type is let through; only a known non-image type is rejected.
                if (contentType != null && !contentType.startsWith("image/")) {
                    this.imageView.onImageLoaded(null, "bad ctype: " + contentType, true);
                    break;
                }
                long length = resourceInfo.getContentLength();
                // Lengths above 10485760 are refused before any decoding.
                if (length > 10485760L) {
                    this.imageView.onImageLoaded(null, "too big: " + length, true);
                    break;
                }
                boolean scale;
                // The flag passed to BitmapCache.load is the inverse of the bitmap view's
                // getScaling().
                if (this.imageView.bitmapView.getScaling()) {
                    scale = false;
                } else {
                    scale = true;
                }
                this.imageView.onImageLoaded(BitmapCache.instance.load(downloadTask, scale), "ready", false);
                break;
            case NotFound:
                this.imageView.onImageLoaded(null, "not found", true);
                retryOrReportFailure();
                break;
            case Loading:
                // Avoids entering the loading state again while the view is already busy.
                if (!this.imageView.busy) {
                    this.imageView.updateState("loading", true, false);
                }
                break;
            case Progress:
                if (this.imageView.busyView != null) {
                    float progress = downloadTask.progress;
                    // The progress value is read now, on the notifying thread, and applied to the
                    // busy view later on the main thread.
                    FlipboardManager.instance.postToMainThread(new ProgressUpdateTask(this, progress));
                }
                break;
            default:
                // Any other state is shown by its name, with the busy flag set.
                this.imageView.updateState(downloadState.toString(), true, false);
                break;
        }
    }

    /**
     * With a fallback URL this posts an ImageRetryTask. Otherwise it shows at most one toast per
     * view, chosen by network connectivity, then clears showFailureToast so later failures stay
     * silent.
     */
    private void retryOrReportFailure() {
        if (this.fallbackUrl != null) {
            FlipboardManager.instance.postToMainThread(new ImageRetryTask(this));
        } else {
            FLImageView view = this.imageView;
            if (view.listener != null) {
                ImageListener listener = view.listener;
            }
            if (view.showFailureToast) {
                if (NetworkUtil.instance.isConnected()) {
                    // The cast requires the view's context to be a FlipboardActivity.
                    FlipboardToast.showFailure((FlipboardActivity) view.getContext(), view.getContext().getString(R.string.download_failed));
                } else {
                    FlipboardToast.showFailure((FlipboardActivity) view.getContext(), view.getContext().getString(R.string.network_not_available));
                }
                view.showFailureToast = false;
            }
        }
    }
}
