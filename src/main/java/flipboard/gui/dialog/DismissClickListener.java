package flipboard.gui.dialog;

import android.view.View;

/**
 * The dismiss button of a DismissableDialog: cancels the dialog, so its fragment's listener hears
 * onDialogCancelled.
 */
final class DismissClickListener implements View.OnClickListener {
    final DismissableDialog dialog;

    DismissClickListener(DismissableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
