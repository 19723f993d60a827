package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Closes the share screen when its dialog is cancelled.
 */
final class ShareDismissCallback extends AlertDialogListener {
    final ShareActivity activity;

    ShareDismissCallback(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialogFragment) {
        this.activity.finish();
    }
}
