/*
 * Reports a failed compose or share send. When the activity is present and resumed, it dismisses
 * the uploading dialog and shows an error dialog. The dialog's title and message depend on whether
 * a reference is being shared and whether the network is up.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.NetworkUtil;

final class SendFailureTask implements Runnable {
    final SendMessageCallback parent;
    SendFailureTask(SendMessageCallback parent) { this.parent = parent; }

    @Override
    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) parent.fragment.getActivity();
        // If the activity is gone or not resumed, the failure is dropped and no dialog is shown.
        if (activity != null && activity.resumed) {
            DialogFragment dialog = (DialogFragment) parent.fragment.getFragmentManager().findFragmentByTag("uploading");
            if (dialog != null) {
                dialog.dismiss();
            }

            String message;
            // Example: a shared reference while offline gives share_error_offline, and a plain
            // post while online gives compose_error_generic; the title follows the same reference
            // check.
            if (parent.fragment.reference != null) {
                message = activity.getString(NetworkUtil.NetworkStatus.isConnected()
                        ? R.string.share_error_generic : R.string.share_error_offline);
            } else {
                message = activity.getString(NetworkUtil.NetworkStatus.isConnected()
                        ? R.string.compose_error_generic : R.string.compose_error_offline);
            }

            OptionsDialogFragment errorDialog = new OptionsDialogFragment();
            errorDialog.setTitleRes(parent.fragment.reference != null ? R.string.share_error_title : R.string.compose_error_title);
            errorDialog.message = message;
            errorDialog.setNeutralTextRes(R.string.ok_button);
            errorDialog.show(parent.fragment.getFragmentManager(), "error");
        }
    }
}
