/*
 * Passes the chosen index of the options fragment's single-choice list to its listener; with a
 * null listener the choice is ignored.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class SingleChoiceListener implements DialogInterface.OnClickListener {
    final OptionsDialogFragment dialog;

    SingleChoiceListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onItemClick(this.dialog, which);
        }
    }
}
