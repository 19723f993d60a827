/*
 * Forwards a click on a custom-adapter row to the options fragment's listener as the row position;
 * without a listener the click is ignored.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;

final class AdapterClickListener implements DialogInterface.OnClickListener {
    final OptionsDialogFragment dialog;

    AdapterClickListener(OptionsDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onItemClick(this.dialog, which);
        }
    }
}
