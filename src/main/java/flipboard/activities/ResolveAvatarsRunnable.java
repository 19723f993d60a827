/*
 * Starts downloads of a service's normal and selected icons and stores the returned tasks on the
 * service account, where the promote screen checks them before scheduling this again. Each
 * download is skipped when its URL is null, which leaves that task field as it was.
 */
package flipboard.activities;

import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

final class ResolveAvatarsRunnable implements Runnable {
    final SocialAccount socialAccount;
    final ServiceAccount serviceAccount;
    final FlipboardManager flipboardManager;
    final SharePromoteFragment fragment;

    @Override
    public final void run() {
        if (socialAccount.iconUrl != null)
            serviceAccount.refreshTask = flipboardManager.downloadManager.download(socialAccount.iconUrl, false, false);
        if (socialAccount.selectedIconUrl != null)
            serviceAccount.fetchTask = flipboardManager.downloadManager.download(socialAccount.selectedIconUrl, false, false);
    }

    ResolveAvatarsRunnable(SharePromoteFragment promotefragment, SocialAccount socialaccount,
    ServiceAccount serviceaccount, FlipboardManager flipboardmanager) {
        fragment = promotefragment;
        socialAccount = socialaccount;
        serviceAccount = serviceaccount;
        flipboardManager = flipboardmanager;
    }
}
