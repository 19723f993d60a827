package flipboard.gui.section;

final class CommentPostSuccessRunnable implements Runnable {
    final CommentPostCallback callback;

    CommentPostSuccessRunnable(CommentPostCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Empty text disables send through ReplyTextWatcher; losing focus hides it through
        // ReplyBoxFocusListener.
        this.callback.fragment.replyBox.setText("");
        this.callback.fragment.replyBox.clearFocus();
        // Reopens paging, with the list told of its footer row, so the new comment can be fetched;
        // comments already shown are skipped by seenCommentIds.
        this.callback.fragment.adapter.showFooter = true;
        this.callback.fragment.adapter.notifyDataSetChanged();
        this.callback.fragment.fetchComments();
    }
}
