/*
 * Failure path for ShareResultCallback: it dismisses the callback's dialog, then shows a generic
 * share-error dialog with an OK button. The error dialog only appears while the activity exists
 * and is resumed; otherwise the failure passes silently.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class ShareErrorTask implements Runnable {
    final ShareResultCallback callback;

    ShareErrorTask(ShareResultCallback shareResultCallback) {
        callback = shareResultCallback;
    }

    @Override
    public final void run() {
        callback.dialog.dismiss();
        FlipboardActivity activity = (FlipboardActivity) callback.fragment.getActivity();
        if (activity != null && activity.resumed) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setMessageRes(R.string.share_error_generic);
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.show(activity.fragmentManager, "error");
        }
    }
}
