/*
 * Closes the shortening progress dialog, and once every expected result has arrived, shows a
 * failure toast if any link failed.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.FlipboardToast;

/** Runs after each shortening result. */
final class ShortenFinishTask implements Runnable {
    final UrlShortenCallback parent;
    ShortenFinishTask(UrlShortenCallback parent) { this.parent = parent; }

    @Override public final void run() {
        parent.composeFragment.progressDialog.dismiss();
        // Example: with three expected links, two successes and one failure, the toast appears on
        // the third result; while only two results have arrived, nothing is shown.
        if (parent.successCount + parent.failureCount == parent.expectedCount) {
            if (parent.failureCount > 0) {
                FlipboardActivity activity = (FlipboardActivity) parent.composeFragment.getActivity();
                if (activity != null) {
                    FlipboardToast.showFailure(activity, activity.getString(R.string.compose_url_shorten_error));
                }
            }
        }
    }
}
