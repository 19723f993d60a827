/*
 * Handles a failed share-target fetch for the still-selected account: it hides the progress
 * indicator, shows the service error and clears the targets.
 */
package flipboard.activities;

import android.view.View;

final class ShareTargetsFailureTask implements Runnable {
    final ShareTargetsCallback parent;
    ShareTargetsFailureTask(ShareTargetsCallback parent) { this.parent = parent; }

    @Override public final void run() {
        // Identity comparison, so a reply for a previously selected account is ignored.
        if (parent.requestFragment != parent.fragment.selectedAccount) {
            return;
        }
        parent.fragment.hideHeaderProgress();
        parent.fragment.showServiceError();
        View v = parent.fragment.getView();
        if (v != null) {
            // Passing a null target object leaves the view with no targets.
            parent.fragment.setShareTargets(v, parent.fragment.selectedAccount, null);
        }
    }
}
