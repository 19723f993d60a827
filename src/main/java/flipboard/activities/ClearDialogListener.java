package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Runs the pending action once the user agrees to drop the typed text.
 */
final class ClearDialogListener extends AlertDialogListener {
    final ComposeActivity activity;
    final Runnable action;

    ClearDialogListener(ComposeActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        this.action.run();
    }
}
