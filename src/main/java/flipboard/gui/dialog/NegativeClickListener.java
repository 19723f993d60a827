/*
 * Forwards a negative-button tap on an OptionsDialogFragment to its listener as onNegativeClicked;
 * the button index is not passed on, and a null listener means nothing happens.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final OptionsDialogFragment dialog;

    NegativeClickListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onNegativeClicked(this.dialog);
        }
    }
}
