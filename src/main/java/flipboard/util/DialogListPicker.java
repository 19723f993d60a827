/*
 * Routes a click on dialog list item N to the listener at index N of the held list, which must
 * hold DialogInterface.OnClickListener objects and have at least N+1 entries.
 */
package flipboard.util;

import android.content.DialogInterface;

import java.util.List;

import flipboard.gui.dialog.AlertDialogListener;

final class DialogListPicker extends AlertDialogListener {
    final List listeners;

    DialogListPicker(List list) {
        listeners = list;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int position) {
        ((DialogInterface.OnClickListener) listeners.get(position)).onClick(dialog.getDialog(), position);
    }
}
