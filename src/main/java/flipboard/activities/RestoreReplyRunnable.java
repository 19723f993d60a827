/*
 * Undoes the local comment when a reply needs relogin: removes it from the primary item and puts
 * its text back in the reply box.
 */
package flipboard.activities;

final class RestoreReplyRunnable implements Runnable {
    final ReplyCallback callback;

    @Override
    public final void run()
    {
        callback.sendRunnable.fragment.primaryItem.removeComment(callback.comment);
        callback.sendRunnable.fragment.replyBox.setText(callback.comment.text);
        // Puts the cursor at the end of the restored text.
        callback.sendRunnable.fragment.replyBox.setSelection(callback.sendRunnable.fragment.replyBox.getText().length());
    }

    RestoreReplyRunnable(ReplyCallback replycallback)
    {
        callback = replycallback;
    }
}
