package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

/**
 * Runs on the main thread when an upload fails. It closes the "uploading" progress dialog if one
 * is open, then shows an upload failed dialog with a single OK button.
 */
final class ShareUploadFailedRunnable implements Runnable {
    final ShareUploadCallback parent;

    ShareUploadFailedRunnable(ShareUploadCallback shareUploadCallback) {
        this.parent = shareUploadCallback;
    }

    public final void run() {
        android.support.v4.app.FragmentManager fragmentManager = this.parent.fragment.getFragmentManager();
        // A fragment that is no longer attached has no fragment manager, and then nothing is
        // shown.
        if (fragmentManager != null) {
            android.support.v4.app.DialogFragment uploadDialog = (android.support.v4.app.DialogFragment) fragmentManager.findFragmentByTag("uploading");
            if (uploadDialog != null) {
                // The progress dialog is closed first so it does not stay on screen under the
                // error.
                uploadDialog.dismiss();
            }
            OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
            optionsDialogFragment.setTitleRes(R.string.compose_upload_failed_title);
            optionsDialogFragment.setTitle(R.string.compose_upload_failed_message);
            optionsDialogFragment.setNeutralTextRes(R.string.ok_button);
            optionsDialogFragment.show(fragmentManager, "error");
        }
    }
}
