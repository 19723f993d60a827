/*
 * Forwards a neutral-button tap on an OptionsDialogFragment to its listener as onNeutralClicked;
 * the button index is not passed on, and a null listener means nothing happens.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
    final OptionsDialogFragment dialog;

    NeutralClickListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onNeutralClicked(this.dialog);
        }
    }
}
