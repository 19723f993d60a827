/*
 * Receives the outcome of a comment delete request from the list and posts the matching success or
 * error runnable to the main thread, because both of them change views.
 */
package flipboard.gui.section;

import flipboard.json.JsonObject;
import flipboard.model.Comment;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

final class CommentListDeleteCallback implements Callback {
    final CommentListAdapter adapter;
    final Comment comment;

    CommentListDeleteCallback(CommentListAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onResult(JsonObject result) {
        // The response body is not read; reaching this method is enough to count as success.
        FlipboardManager.instance.runOnMainThread(new CommentListDeleteSuccessRunnable(this));
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.instance.runOnMainThread(new CommentListDeleteErrorRunnable(this));
    }
}
