/*
 * Receives a service's folder list when the compose screen asks where to share, then posts a
 * success or failure task. It keeps the account that was selected when the request began, so those
 * tasks can drop replies for an account the user has since switched away from.
 */
package flipboard.activities;

import flipboard.model.FolderList;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.ShareListCallback;

/** Async callback for specifying which of many sections should be the share target.  */
final class ShareTargetsCallback implements ShareListCallback {
    final ComposeFragment fragment;
    final ServiceAccount requestFragment;
    final SocialAccount targetsRequest;
    ShareTargetsCallback(ComposeFragment fragment, ServiceAccount requestFragment,
                         SocialAccount targetsRequest) {
        this.fragment = fragment;
        this.requestFragment = requestFragment;
        this.targetsRequest = targetsRequest;
    }

    @Override public final void onResult(FolderList response) {
        final FolderList list = response;
        // There is no cancel flag here; a stale reply is detected later by comparing accounts.
        FlipboardManager.instance.postToMainThread(new ShareTargetsSuccessTask(this, list));
    }

    @Override public final void onError(String msg) {
        ComposeFragment.logger.warn("failed to fetch share targets for %s: %s", targetsRequest.getDisplayName(), msg);
        FlipboardManager.instance.postToMainThread(new ShareTargetsFailureTask(this));
    }
}
