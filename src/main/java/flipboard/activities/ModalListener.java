package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Listener of a modal light box: told when the user chooses to go on without signing in.
 */
abstract class ModalListener extends AlertDialogListener {

    public void onContinueClicked() {
    }
}
