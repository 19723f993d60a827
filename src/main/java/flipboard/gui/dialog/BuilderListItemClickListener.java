/*
 * Handles a tap on a row of a custom adapter list set through the builder: it closes the created
 * dialog and then passes the row position to the listener, if any.
 */
package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

final class BuilderListItemClickListener implements AdapterView.OnItemClickListener {
    final AlertDialogBuilder builder;
    final DialogInterface.OnClickListener listener;

    BuilderListItemClickListener(AlertDialogBuilder builder, DialogInterface.OnClickListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        builder.dialog.dismiss();
        if (listener != null) {
            listener.onClick(builder.dialog, position);
        }
    }
}
