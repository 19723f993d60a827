package flipboard.activities;

import flipboard.util.AndroidUtil;

/**
 * Runs on the main thread to show the share fragment's thumbnail frame and load the chosen preview
 * URL into its image view.
 */
final class ShareImageUpdateRunnable implements Runnable {
    final ShareImageListener parent;
    final String url;

    ShareImageUpdateRunnable(ShareImageListener shareImageListener, String str) {
        this.parent = shareImageListener;
        this.url = str;
    }

    public final void run() {
        AndroidUtil.setVisibility(this.parent.fragment.thumbnailFrame, 0);
        this.parent.fragment.thumbnailView.setImage(this.url);
    }
}
