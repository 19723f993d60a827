/*
 * Relays the outcome of a commentary load to the main thread as a success or failure task, keeping
 * the list and view for those tasks to use.
 */
package flipboard.gui;

import android.view.View;

import flipboard.model.CommentaryResult;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

final class CommentaryLoadListener implements CommentaryCallback {
    final CommentaryList list;
    final View view;

    CommentaryLoadListener(final CommentaryList list, final View view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public final void onResult(final CommentaryResult result) {
        // Results that arrive after the list has detached are dropped. The result itself is not
        // passed on; the task receives only this listener.
        if (this.list.attached) {
            FlipboardManager.instance.postToMainThread(new CommentaryLoadedTask(this));
        }
    }

    @Override
    public final void onError(final String error) {
        if (this.list.attached) {
            FlipboardManager.instance.postToMainThread(new CommentaryLoadFailedTask(this));
        }
    }
}
