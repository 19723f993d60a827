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
    }
}
