package flipboard.gui.section;

import android.support.v4.app.d;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;

final class CommentListRemoveConfirmListener extends AlertDialogListener {
    final CommentListRemoveMenuListener menuListener;

    CommentListRemoveConfirmListener(CommentListRemoveMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onConfirmed(d dialog) {
        // Built only to carry the magazine id into deleteComment, as displayTitle.
        FeedItem2 feedItem = new FeedItem2();
        feedItem.displayTitle = this.menuListener.adapter.magazineId;
        // The adapter and comment are captured so the result updates the same list.
        FlipboardManager.instance.deleteComment(feedItem, this.menuListener.comment.id, new CommentListDeleteCallback(this.menuListener.adapter, this.menuListener.comment));
    }
}
