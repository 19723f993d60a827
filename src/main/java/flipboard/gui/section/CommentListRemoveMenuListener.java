/*
 * Reacts to the remove entry in a comment's overflow menu by showing a confirmation dialog; the
 * actual deletion happens only on the dialog's positive button.
 */
package flipboard.gui.section;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.Comment;

final class CommentListRemoveMenuListener implements MenuItem.OnMenuItemClickListener {
    final CommentListAdapter adapter;
    final Comment comment;

    CommentListRemoveMenuListener(CommentListAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.setTitleRes(R.string.remove_comment_alert_title);
        fragment.setMessageRes(R.string.remove_comment_alert_message);
        fragment.setPositiveTextRes(R.string.remove_button);
        fragment.setNegativeTextRes(R.string.cancel_button);
        // The listener has to be set before show so that the positive button reaches
        // CommentListRemoveConfirmListener.
        fragment.listener = new CommentListRemoveConfirmListener(this);
        fragment.show(this.adapter.activity.getSupportFragmentManager(), "remove_comment");
        // Returning true marks the menu click as handled.
        return true;
    }
}
