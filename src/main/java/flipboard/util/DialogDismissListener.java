package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;

/**
 * Listener of the image saving dialog: closing the dialog before the download is done cancels
 * the save.
 */
final class DialogDismissListener extends AlertDialogListener {
    final DownloadTask task;
    final ImageLoadHandle listener;

    DialogDismissListener(DownloadTask task, ImageLoadHandle listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onDialogDismissed(DialogFragment dialog) {
        if (!task.isComplete()) {
            task.removeObserver(listener);
            task.cancel();
        }
    }
}
