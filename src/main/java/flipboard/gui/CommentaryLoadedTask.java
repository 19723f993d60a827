package flipboard.gui;

import android.view.View;

/**
 * Runs once commentary was fetched for the list's item: hides the busy view and rebuilds the rows
 * from the item's commentary.
 */
final class CommentaryLoadedTask implements Runnable {
    final CommentaryLoadListener listener;

    CommentaryLoadedTask(CommentaryLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.view.setVisibility(View.GONE);
        CommentaryList.refreshCommentary(listener.list);
    }
}
