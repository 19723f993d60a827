/*
 * Tracks the one or two image downloads a widget needs for a section item and lets an update
 * thread block until they settle. The constructor picks the item's own image URL and a referrer
 * image URL, counting them in pendingCount. waitForFetches starts the downloads, registers this
 * object as their observer and waits on its own monitor. onChanged wakes it when a task moves past
 * Loading. Afterwards loadBitmapFromUrl reads each finished image from the bitmap cache.
 */
package flipboard.widget;

import flipboard.io.BitmapCache;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.FLBitmap;
import flipboard.io.ImageLoadHandle;
import flipboard.io.NetworkUtil;
import flipboard.model.FeedItem;

final class FetchWaiter extends ImageLoadHandle {
    final FeedItem referrerItem;
    final FeedItem sectionItem;
    final String referrerUrl;
    final String sectionUrl;

    int pendingCount;

    /**
     * When the network is metered or offline, this asks the download manager whether the URL is
     * already loaded and returns that. On an unmetered connection it returns true without
     * checking.
     */
    static boolean isCached(String url) {
        boolean z;
        if (NetworkUtil.NetworkStatus.isMetered() || !NetworkUtil.NetworkStatus.isConnected()) {
            DownloadTask task = DownloadManager.instance.download(url, false, false);
            try {
                z = task.isLoaded();
            } finally {
                // Released in finally so the task handle is returned even if isLoaded throws.
                task.release();
            }
        } else {
            z = true;
        }
        return z;
    }

    @Override
    public final void onChanged(Object obj, Object message, Object arg) {
        onFetchStateChanged((DownloadTask) obj, (DownloadState) message);
    }

    FetchWaiter(FeedItem section) {
        this.pendingCount = 0;
        this.sectionItem = section;
        // The first child is used as the referrer; a null or empty child list leaves it null.
        this.referrerItem = (section.childItems != null && section.childItems.size() > 0) ? section.childItems.get(0) : null;
        String url = section.getImageUrl();
        if (url != null) {
            this.sectionUrl = url;
            // pendingCount ends at 0, 1 or 2, one for each URL chosen here; at 0, waitForFetches
            // returns true without downloading anything.
            this.pendingCount++;
        } else {
            this.sectionUrl = null;
        }
        // The section's own imageInfo wins over the first child's image, but only when the section
        // also has a sourceType.
        if (section.sourceType != null && section.imageInfo != null) {
            this.referrerUrl = section.imageInfo.getDefaultUrl();
            this.pendingCount++;
        } else if (this.referrerItem != null && this.referrerItem.imageInfo != null) {
            this.referrerUrl = this.referrerItem.imageInfo.getDefaultUrl();
            this.pendingCount++;
        } else {
            this.referrerUrl = null;
        }
    }

    private synchronized void onFetchStateChanged(DownloadTask task, DownloadState state) {
        // Any state declared after Loading counts as finished, whether it loaded or failed, so
        // this depends on the declaration order of DownloadState.
        if (state.ordinal() > DownloadState.Loading.ordinal()) {
            this.pendingCount--;
            // Wakes the thread waiting in waitForFetches; the synchronized method holds the
            // monitor that notify needs.
            notify();
        }
    }

    // Blocks until the pending downloads finish, the timeout passes or the network goes away.
    final synchronized boolean waitForFetches(long timeout) {
        boolean allSucceeded = false;
        DownloadTask sectionTask = null;
        DownloadTask referrerTask = null;
        if (this.pendingCount == 0) {
            allSucceeded = true;
        } else {
            setPriority(50);
            if (this.sectionUrl != null) {
                sectionTask = DownloadManager.instance.download(this.sectionUrl, true, false);
                // The observer is added after the download has started, so a change that happens
                // before this call is missed; the loop below polls the tasks for that reason.
                sectionTask.addObserver(this);
            }
            if (this.referrerUrl != null) {
                referrerTask = DownloadManager.instance.download(this.referrerUrl, true, false);
                referrerTask.addObserver(this);
            }
            try {
                // For example, a timeout of 30000 ms gives up about 30 seconds after this point.
                long deadline = System.currentTimeMillis() + timeout;
                // A download already finished when its task was handed out (an image the section
                // fetch loaded) sends no state change, so the tasks themselves are asked.
                while (((sectionTask != null && !sectionTask.isComplete()) || (referrerTask != null && !referrerTask.isComplete()))
                        && System.currentTimeMillis() < deadline && NetworkUtil.NetworkStatus.isConnected()) {
                    // wait releases the monitor so download callbacks can wake it. The 1-second cap
                    // rechecks the tasks, the deadline and connectivity even when no notify comes.
                    wait(1000);
                }
                // Success needs every started task to report loaded; leaving the loop on timeout
                // or lost connectivity usually leaves this false.
                if ((sectionTask == null || sectionTask.isLoaded()) && (referrerTask == null || referrerTask.isLoaded())) {
                    allSucceeded = true;
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait and the method returns false.
                FlipboardWidgetManager.log.warn(e);
            } finally {
                // Every exit path removes the observer and releases both tasks.
                if (sectionTask != null) {
                    sectionTask.removeObserver(this);
                    sectionTask.release();
                }
                if (referrerTask != null) {
                    referrerTask.removeObserver(this);
                    referrerTask.release();
                }
            }
        }
        return allSucceeded;
    }

    /**
     * Returns a bitmap only if the URL is already loaded, by passing the task to the cache;
     * otherwise the task is released and null is returned, as it is for a null URL.
     */
    static FLBitmap loadBitmapFromUrl(String url) {
        if (url != null) {
            DownloadTask task = DownloadManager.instance.download(url, false, false);
            if (task.isLoaded()) {
                return BitmapCache.instance.load(task, false);
            }
            task.release();
        }
        return null;
    }
}
