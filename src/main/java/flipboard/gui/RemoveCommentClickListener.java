/*
 * Menu handler that asks the user to confirm removing one comment. It shows an
 * OptionsDialogFragment with remove and cancel buttons, and the attached
 * RemoveCommentDialogListener carries out the removal on the positive button.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class RemoveCommentClickListener implements MenuItem.OnMenuItemClickListener {
    final CommentaryList commentaryList;
    final CommentaryItem commentItem;

    RemoveCommentClickListener(CommentaryList commentaryList, CommentaryItem commentItem) {
        this.commentaryList = commentaryList;
        this.commentItem = commentItem;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.remove_comment_alert_title);
        dialog.setMessageRes(R.string.remove_comment_alert_message);
        dialog.setPositiveTextRes(R.string.remove_button);
        dialog.setNegativeTextRes(R.string.cancel_button);
        // The dialog listener keeps a reference to this handler; that is how the confirmation
        // finds the list and comment.
        dialog.listener = new RemoveCommentDialogListener(this);
        dialog.show(commentaryList.activity.fragmentManager, "remove_comment");
        // Returning true marks the menu click as handled.
        return true;
    }
}
