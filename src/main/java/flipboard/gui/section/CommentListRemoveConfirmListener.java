/*
 * Sends the delete request once the user confirms removal of a comment in the list.
 */
package flipboard.gui.section;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

final class CommentListRemoveConfirmListener extends AlertDialogListener {
    final CommentListRemoveMenuListener menuListener;

    CommentListRemoveConfirmListener(CommentListRemoveMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        // Built only to carry the conversation's item id into deleteComment, as its id (title).
        FeedItem feedItem = new FeedItem();
        feedItem.title = this.menuListener.adapter.magazineId;
        // The same Comment object is passed to the callback, so a successful delete removes
        // exactly that object from the list.
        FlipboardManager.instance.removeComment(feedItem, this.menuListener.comment.id, new CommentListDeleteCallback(this.menuListener.adapter, this.menuListener.comment));
    }
}
