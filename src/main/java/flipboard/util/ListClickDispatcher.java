/*
 * Dispatches a list dialog's row taps to a list of button listeners, using the row index to choose
 * the listener.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import java.util.List;

import flipboard.gui.dialog.AlertDialogListener;

final class ListClickDispatcher extends AlertDialogListener {
    final List<DialogInterface.OnClickListener> listeners;

    ListClickDispatcher(List<DialogInterface.OnClickListener> list) {
        this.listeners = list;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int value) {
        // The tapped index selects the listener and is also passed on as its button value; an
        // index past the list's end makes List.get throw.
        this.listeners.get(value).onClick(dialog.getDialog(), value);
    }
}
