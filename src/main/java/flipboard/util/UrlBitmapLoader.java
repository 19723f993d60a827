/*
 * Lets a caller block until an image URL has finished downloading and then fetch the decoded
 * bitmap. waitForLoad starts the download, registers this loader as an observer of the
 * DownloadTask and waits on the loader's own monitor. onChanged passes state changes to
 * onStateChanged, which lowers pendingLoads and calls notify once the download moves past the
 * Loading state. Notifications calls fetchImage after a successful waitForLoad; it requests the
 * same URL again and loads the result through BitmapCache.
 */
package flipboard.util;

import flipboard.io.BitmapCache;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.FLBitmap;
import flipboard.io.ImageLoadHandle;
import flipboard.io.NetworkStatus;

public final class UrlBitmapLoader extends ImageLoadHandle {
    final String url;
    /**
     * 1 while a URL's download is outstanding and 0 when there is no URL, so waitForLoad returns
     * true at once for a null URL.
     */
    int pendingLoads;

    @Override
    public final void onChanged(Object source, Object message, Object arg) {
        onStateChanged((DownloadTask) source, (DownloadState) message);
    }

    public UrlBitmapLoader(String url){
        if(url == null) {
            pendingLoads = 0;
            this.url = null;
        }
        else {
            this.url = url;
            pendingLoads = 1;
        }
    }

    // Returns the loaded image, or null if it is not available
    public final FLBitmap fetchImage() {
        if(url != null) {
            DownloadTask downloadTask = DownloadManager.instance.download(url, false, false);

            // An unsuccessful task is released and null is returned.
            if (downloadTask.isSuccessful())
                return BitmapCache.instance.load(downloadTask, false);
            downloadTask.release();
        }
        return null;
    }

    // //////////////
    // OBSERVERS
    // //////////////

    private synchronized void onStateChanged(DownloadTask downloadTask, DownloadState downloadState) {
        // Any state after Loading counts as finished, whether the download succeeded or failed.
        if (downloadState.ordinal() > DownloadState.Loading.ordinal()) {
            pendingLoads --;
            notify();
        }
    }

    public final synchronized boolean waitForLoad(long timeout) {
        boolean loadOk = pendingLoads == 0;

        if (!loadOk) {

            setPriority(50);

            DownloadTask downloadTask = null;
            if(url != null) {
                downloadTask = DownloadManager.instance.download(url, true, false);
                downloadTask.addObserver(this);
            }
            try {
                long now = System.currentTimeMillis();
                long timeoutDate = now + timeout;

                // wait releases the monitor so the synchronized onStateChanged can run. The loop
                // wakes at least once a second and stops early when the network drops, so a 30000
                // ms timeout means at most about 30 waits.
                while (pendingLoads > 0 && now < timeoutDate && NetworkStatus.instance.isConnected()) {
                    wait(1000);
                    now = System.currentTimeMillis();
                }

                // Success depends on the task itself, so a timeout on a download that did succeed
                // still returns true. An interrupt leaves loadOk false.
                if (downloadTask == null || downloadTask.isSuccessful()) {
                    loadOk = true;
                }
            } catch (InterruptedException e) {
                Notifications.L.warn(e);
            } finally {
                if (downloadTask != null) {
                    downloadTask.removeObserver(this);
                    downloadTask.release();
                }
            }
        }
        return loadOk;
    }
}
