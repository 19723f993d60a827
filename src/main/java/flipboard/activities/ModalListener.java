package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Listener of a modal light box. Backing out of the light box means going on without signing
 * in, which onContinueClicked handles.
 */
abstract class ModalListener extends AlertDialogListener {

    public void onContinueClicked() {
    }

    @Override
    public void onDialogCancelled(DialogFragment dialog) {
        onContinueClicked();
    }
}
