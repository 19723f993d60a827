/*
 * Cancelling the link shortening dialog dismisses it and calls cancel on the callback held by the
 * task that showed the dialog.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

final class ShorteningDialogListener extends AlertDialogListener {
    final ShowShorteningDialogTask task;
    ShorteningDialogListener(ShowShorteningDialogTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void onDialogCancelled(DialogFragment dialog) {
        dialog.dismiss();
        task.callback.cancel();
    }
}
