package flipboard.activities;

import flipboard.app.R;
import flipboard.io.NetworkUtil;

/**
 * Shows a failure message on the activity after a share-related request fails. It picks the
 * offline text when there is no network connection and generic error text otherwise.
 */
final class ShareErrorRunnable implements Runnable {
    final ShareMagazineCallback callback;
    final FlipboardActivity activity;

    ShareErrorRunnable(ShareMagazineCallback shareMagazineCallback, FlipboardActivity shareActivity) {
        this.callback = shareMagazineCallback;
        this.activity = shareActivity;
    }

    public final void run() {
        // Connectivity is checked when the runnable runs, not when the error arrived.
        if (!NetworkUtil.NetworkStatus.isConnected()) {
            this.activity.getMessageView().showWithIcon(R.drawable.progress_fail, this.activity.getString(R.string.flip_error_offline));
            return;
        }
        this.activity.getMessageView().showWithIcon(R.drawable.progress_fail, this.activity.getString(R.string.flip_error_generic));
    }
}
