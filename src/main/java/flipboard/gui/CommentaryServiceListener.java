/*
 * Callback for a service request about one CommentaryItem: success posts a CommentRemovedRunnable
 * and failure posts a SocialErrorRunnable, both through runOnMainThread.
 */
package flipboard.gui;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

final class CommentaryServiceListener implements Callback {
    final CommentaryList commentaryList;
    final CommentaryItem commentItem;

    CommentaryServiceListener(CommentaryList commentaryList, CommentaryItem commentItem) {
        this.commentaryList = commentaryList;
        this.commentItem = commentItem;
    }

    @Override
    public final void onResult(JsonObject result) {
        // The JSON result is not read; only success matters.
        FlipboardManager.instance.runOnMainThread(new CommentRemovedRunnable(this));
    }

    @Override
    public final void onError(String str) {
        // The error text is dropped; SocialErrorRunnable builds its own message.
        FlipboardManager.instance.runOnMainThread(new SocialErrorRunnable(CommentaryServiceListener.this));
    }
}
