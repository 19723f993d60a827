package flipboard.gui.personal;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * Remove a section from the user's tables of contents,
 */
final class DeleteSectionConfirmListener extends AlertDialogListener {
    final DeleteSectionClickListener parent;
    final Section section;

    DeleteSectionConfirmListener(DeleteSectionClickListener parent, Section section) {
        this.parent = parent;
        this.section = section;
    }

    /**
     * Only the current user's sections change here. Nothing in this method refreshes the list or
     * dismisses the dialog.
     */
    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        // Remove the section from the user and we're done.
        FlipboardManager.instance.currentUser.removeSection(section);
    }
}
