/*
 * Dialog listener whose only work is to call dismiss() on the dialog from its dismissed callback.
 */
package flipboard.gui.section;

import flipboard.gui.dialog.AlertDialogListener;

public final class DialogDismissListener extends AlertDialogListener {
    final SectionFragment fragment;

    public DialogDismissListener(SectionFragment sectionFragment) {
        fragment = sectionFragment;
    }

    @Override
    public final void onDialogDismissed(android.support.v4.app.DialogFragment dialog) {
        dialog.dismiss();
    }
}
