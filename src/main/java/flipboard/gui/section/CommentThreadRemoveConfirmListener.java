/*
 * Starts deleting a thread comment when the user confirms the dialog.
 */
package flipboard.gui.section;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

final class CommentThreadRemoveConfirmListener extends AlertDialogListener {
    final CommentThreadRemoveClickListener clickListener;

    CommentThreadRemoveConfirmListener(CommentThreadRemoveClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        // The adapter's static helper takes both the adapter and the comment to remove.
        ConversationThreadAdapter.removeComment(this.clickListener.adapter, this.clickListener.comment);
    }
}
