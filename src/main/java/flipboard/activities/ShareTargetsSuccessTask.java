/*
 * Turns a fetched folder list into share targets, keyed by remote id with the title as value, and
 * applies them to the compose view if the same account is still selected. Only pinned folders are
 * chosen, and only the first unless the account's readLater flag is set; when none is pinned, the
 * first folder is used. Accounts that cannot select a magazine get no targets and the service
 * error.
 */
package flipboard.activities;

import android.view.View;

import flipboard.json.JsonObject;
import flipboard.model.FolderEntry;
import flipboard.model.FolderList;
import flipboard.util.FlipUtil;

final class ShareTargetsSuccessTask implements Runnable {
    final ShareTargetsCallback parent;
    final FolderList response;
    ShareTargetsSuccessTask(ShareTargetsCallback parent, FolderList response) {
        this.parent = parent;
        this.response = response;
    }

    @Override public final void run() {
        if (parent.requestFragment != parent.fragment.selectedAccount) {
            return;
        }
        parent.fragment.hideHeaderProgress();
        JsonObject targets = new JsonObject();
        // With no children the target map stays empty, and the error path below runs.
        if (response.children != null && response.children.size() > 0) {
            // find the pinned folders
            if (parent.fragment.canSelectMagazine(parent.targetsRequest)) {
                for (FolderEntry item : response.children) {
                    if (!item.isPinned) {
                        continue;
                    }
                    targets.put(FlipUtil.toStringOrNull(item.remoteId), item.getTitle());
                    // only one pinned folder unless the account allows more
                    if (!parent.targetsRequest.readLater) {
                        break;
                    }
                }
                if (targets.size() == 0) {
                    // just add the first magazine we find
                    FolderEntry item = response.children.get(0);
                    // The first folder is used only when it has a title, so an untitled first
                    // folder leaves the map empty.
                    if (item.getTitle() != null) {
                        targets.put(FlipUtil.toStringOrNull(item.remoteId), item.getTitle());
                    }
                }
            }
        }
        if (targets.isEmpty()) {
            ComposeFragment.logger.warn("unable to fetch share targets for %s: %s", parent.targetsRequest.getDisplayName(), response);
            parent.fragment.showServiceError();
        }

        // Update the UI
        View v = parent.fragment.getView();
        if (v != null) {
            // The targets are applied even when the map is empty, after the error has been shown.
            parent.fragment.setShareTargets(v, parent.fragment.selectedAccount, targets);
        }
    }
}
