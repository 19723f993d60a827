/*
 * Forwards a tap on a list choice of an OptionsDialogFragment to that fragment's listener, passing
 * the tapped position; with no listener set the tap is ignored.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    final OptionsDialogFragment dialog;

    ChoiceClickListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onItemClick(this.dialog, i);
        }
    }
}
