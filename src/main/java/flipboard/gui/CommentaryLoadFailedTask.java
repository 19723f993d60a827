package flipboard.gui;

import android.view.View;

/**
 * Runs when fetching commentary failed: hides the busy view, leaving the rows already shown.
 */
final class CommentaryLoadFailedTask implements Runnable {
    final CommentaryLoadListener listener;

    CommentaryLoadFailedTask(CommentaryLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.view.setVisibility(View.GONE);
    }
}
