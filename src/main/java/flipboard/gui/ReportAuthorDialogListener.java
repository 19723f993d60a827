/*
 * On confirmation, reports the chosen comment through CommentaryList.reportComment, then removes
 * from the container each view of a comment by the same author.
 */
package flipboard.gui;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.Comment;

final class ReportAuthorDialogListener extends AlertDialogListener {
    final ReportAuthorClickListener menuListener;

    ReportAuthorDialogListener(ReportAuthorClickListener reportAuthorClickListener) {
        this.menuListener = reportAuthorClickListener;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        CommentaryList.reportComment(this.menuListener.commentaryList, this.menuListener.commentItem, "reportComment");
        // When state is null only the report is sent and no views are removed.
        flipboard.model.CommentaryItem commentary = this.menuListener.commentaryList.item.state;
        if (commentary != null) {
            // Hide every comment left by the reported author
            for (Comment comment : commentary.comments) {
                // Skips null entries and types other than "comment"; a match needs the reported
                // item's authorUsername, and its view is found by a tag equal to comment.id.
                if (!(comment == null || !comment.type.equals("comment") || !comment.authorUsername.equals(this.menuListener.commentItem.authorUsername))) {
                    this.menuListener.viewGroup.removeView(this.menuListener.viewGroup.findViewWithTag(comment.id));
                }
            }
        }
    }
}
