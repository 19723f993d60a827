/*
 * Builds a DismissableDialog that shows the fragment's title. It can reveal the dialog's dismiss
 * button and wire it to a DismissClickListener, and it applies the inherited
 * cancel-on-outside-touch setting.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

public final class DismissButtonDialogFragment extends FlipboardDialogFragment {
    public boolean showDismissButton;

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        DismissableDialog dismissableDialog = new DismissableDialog(getActivity(), this.title);
        // The button's visibility and click handling are touched only when showDismissButton is
        // set before the dialog is created.
        if (this.showDismissButton) {
            dismissableDialog.dismissButton.setVisibility(View.VISIBLE);
            dismissableDialog.dismissButton.setOnClickListener(new DismissClickListener(dismissableDialog));
        }
        dismissableDialog.setCanceledOnTouchOutside(this.cancelableOutside);
        return dismissableDialog;
    }
}
