/*
 * Handles a tap on a single-choice row: moves the check to it, closes the dialog, then reports the
 * position to the optional listener.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceClickListener implements AdapterView.OnItemClickListener {
    final AlertDialogBuilder builder;
    final ChoiceAdapter adapter;
    final DialogInterface.OnClickListener listener;

    SingleChoiceClickListener(AlertDialogBuilder builder, ChoiceAdapter adapter, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        // Updating selected and notifying redraws the rows so only the tapped one is checked.
        this.adapter.selected = position;
        this.adapter.notifyDataSetChanged();
        builder.dialog.dismiss();
        if (listener != null) {
            listener.onClick(builder.dialog, position);
        }
    }
}
