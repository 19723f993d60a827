/*
 * Removes a deleted comment from the thread's list and shows a success message.
 */
package flipboard.gui.section;

import flipboard.app.R;

final class CommentThreadDeleteSuccessRunnable implements Runnable {
    final CommentThreadDeleteCallback callback;

    CommentThreadDeleteSuccessRunnable(CommentThreadDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The comment is removed by equality from the adapter's list before the list is refreshed.
        this.callback.adapter.threads.remove(this.callback.comment);
        this.callback.adapter.notifyDataSetChanged();
        this.callback.adapter.activity.getMessageView().showWithIcon(R.drawable.progress_check, "Comment deleted successfully!");
    }
}
