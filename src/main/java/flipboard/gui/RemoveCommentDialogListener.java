/*
 * On the positive button, reads the list and comment from the originating menu listener and passes
 * both to CommentaryList.removeComment.
 */
package flipboard.gui;

import flipboard.gui.dialog.AlertDialogListener;

final class RemoveCommentDialogListener extends AlertDialogListener {
    final RemoveCommentClickListener menuListener;

    RemoveCommentDialogListener(RemoveCommentClickListener removeCommentClickListener) {
        this.menuListener = removeCommentClickListener;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        CommentaryList.removeComment(this.menuListener.commentaryList, this.menuListener.commentItem);
    }
}
