/*
 * Routes a list-dialog item click to the element at the same position in items, which must be a
 * DialogInterface.OnClickListener; that listener gets the fragment's dialog and the position.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.gui.dialog.AlertDialogListener;

import java.util.List;

final class ListDialogClickHandler extends AlertDialogListener {
    final List items;

    ListDialogClickHandler(List items) {
        this.items = items;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment fragment, int position) {
        ((DialogInterface.OnClickListener)this.items.get(position)).onClick(fragment.getDialog(), position);
    }
}
