package flipboard.gui.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Click on a button of an AlertDialogBuilder dialog: reports it to the builder's listener as
 * button which, then closes the dialog.
 */
final class ButtonClickListener implements View.OnClickListener {
    final AlertDialogBuilder builder;
    final DialogInterface.OnClickListener listener;
    final int which;

    ButtonClickListener(AlertDialogBuilder builder, DialogInterface.OnClickListener listener, int which) {
        this.builder = builder;
        this.listener = listener;
        this.which = which;
    }

    @Override
    public final void onClick(View view) {
        if (listener != null) {
            listener.onClick(builder.dialog, which);
        }
        builder.dialog.dismiss();
    }
}
