/*
 * Removes a deleted comment from the list and reports success to the user.
 */
package flipboard.gui.section;

import flipboard.app.R;

final class CommentListDeleteSuccessRunnable implements Runnable {
    final CommentListDeleteCallback callback;

    CommentListDeleteSuccessRunnable(CommentListDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // This removes by equality from the adapter's shared list, and notifyDataSetChanged makes
        // the rows follow.
        this.callback.adapter.comments.remove(this.callback.comment);
        this.callback.adapter.notifyDataSetChanged();
        if (this.callback.adapter.activity != null) {
            this.callback.adapter.activity.getMessageView().showWithIcon(R.drawable.progress_check, "Comment deleted successfully!");
        }
    }
}
