package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * DialogListener that ignores every callback, so a subclass overrides only the ones it handles.
 */
public abstract class AlertDialogListener implements DialogListener {
    @Override
    public void onPositiveClicked(DialogFragment dialog) {
    }

    @Override
    public void onNegativeClicked(DialogFragment dialog) {
    }

    @Override
    public void onNeutralClicked(DialogFragment dialog) {
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
    }

    @Override
    public void onDialogCancelled(DialogFragment dialog) {
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog) {
    }
}
