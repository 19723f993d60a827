/*
 * Receives the outcome of deleting a comment inside a thread and hands it to the main thread,
 * where the success or error runnable updates the thread adapter and messages.
 */
package flipboard.gui.section;

import flipboard.json.JsonObject;
import flipboard.model.Comment;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

final class CommentThreadDeleteCallback implements Callback {
    final ConversationThreadAdapter adapter;
    final Comment comment;

    CommentThreadDeleteCallback(ConversationThreadAdapter conversationThreadAdapter, Comment comment) {
        this.adapter = conversationThreadAdapter;
        this.comment = comment;
    }

    @Override
    public final void onResult(JsonObject result) {
        // Only the fact that the request succeeded is used, not the response body.
        FlipboardManager.instance.runOnMainThread(new CommentThreadDeleteSuccessRunnable(this));
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.instance.runOnMainThread(new CommentThreadDeleteErrorRunnable(this));
    }
}
