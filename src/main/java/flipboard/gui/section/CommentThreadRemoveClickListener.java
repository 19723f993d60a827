/*
 * Reacts to the remove entry on a thread comment by showing a confirmation dialog; only the
 * positive button leads to the deletion.
 */
package flipboard.gui.section;

import android.view.MenuItem;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.Comment;

final class CommentThreadRemoveClickListener implements MenuItem.OnMenuItemClickListener {
    final ConversationThreadAdapter adapter;
    final Comment comment;

    CommentThreadRemoveClickListener(ConversationThreadAdapter adapter, Comment comment) {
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
        fragment.listener = new CommentThreadRemoveConfirmListener(this);
        // The tag names this dialog in the fragment manager.
        fragment.show(this.adapter.activity.getSupportFragmentManager(), "remove_comment");
        return true;
    }
}
