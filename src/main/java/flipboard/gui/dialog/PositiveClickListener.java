/*
 * Forwards a positive-button tap on an OptionsDialogFragment to its listener as onPositiveClicked;
 * the button index is not passed on, and a null listener means nothing happens.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final OptionsDialogFragment dialog;

    PositiveClickListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onPositiveClicked(this.dialog);
        }
    }
}
