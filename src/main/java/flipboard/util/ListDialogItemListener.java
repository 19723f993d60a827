/*
 * Forwards a list dialog's row taps to the dialog listener at the same index, passing along the
 * same fragment and index.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import java.util.List;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.gui.dialog.DialogListener;

final class ListDialogItemListener extends AlertDialogListener {
    final List<DialogListener> listeners;

    ListDialogItemListener(List<DialogListener> list) {
        this.listeners = list;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        // Index 2 calls listeners.get(2); the list must have one entry per row, or List.get
        // throws.
        this.listeners.get(which).onItemClick(dialog, which);
    }
}
