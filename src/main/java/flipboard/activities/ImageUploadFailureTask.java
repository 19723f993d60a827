/*
 * Runs after a failed upload: it dismisses the dialog tagged "uploading" if one exists, then shows
 * an error dialog with a single OK button under the tag "error".
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

/** Dismisses the upload dialog and shows the upload error. */
final class ImageUploadFailureTask implements Runnable {
    final ImageUploadCallback parent;
    ImageUploadFailureTask(ImageUploadCallback parent) { this.parent = parent; }

    @Override
    public final void run() {
        // The lookup returns null when no dialog with that tag is present, and the error dialog is
        // shown either way.
        DialogFragment dialog = (DialogFragment) parent.fragment.getFragmentManager().findFragmentByTag("uploading");
        if (dialog != null) {
            dialog.dismiss();
        }

        OptionsDialogFragment errorDialog = new OptionsDialogFragment();
        errorDialog.setTitleRes(R.string.compose_upload_failed_title);
        errorDialog.setTitle(R.string.compose_upload_failed_message);
        errorDialog.setNeutralTextRes(R.string.ok_button);
        errorDialog.show(parent.fragment.getFragmentManager(), "error");
    }
}
