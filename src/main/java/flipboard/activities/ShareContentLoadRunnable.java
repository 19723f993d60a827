/*
 * Starts downloads for a social account's two toggle images and keeps the tasks on the service
 * account. ShareImageToggleView shows titleFallbackE when checked and shareUrl when unchecked, so
 * this fetches both states ahead of time.
 */
package flipboard.activities;

import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;

final class ShareContentLoadRunnable implements Runnable {
    final ShareFragment fragment;
    final SocialAccount item;
    final ServiceAccount serviceAccount;

    ShareContentLoadRunnable(ShareFragment shareFragment, SocialAccount socialAccount, ServiceAccount serviceAccount) {
        this.fragment = shareFragment;
        this.item = socialAccount;
        this.serviceAccount = serviceAccount;
    }

    public final void run() {
        // Each download starts only when its URL is present, so the matching task field stays
        // unchanged when the URL is null.
        if (this.item.titleFallbackE != null) {
            this.serviceAccount.refreshTask = this.fragment.app.downloadManager.download(this.item.titleFallbackE, false, false);
        }
        if (this.item.shareUrl != null) {
            this.serviceAccount.fetchTask = this.fragment.app.downloadManager.download(this.item.shareUrl, false, false);
        }
    }
}
