package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs on the UI thread once a comment is removed on the server: takes its row, tagged with the
 * comment id, out of the list.
 */
final class CommentRemovedRunnable implements Runnable {
    final CommentaryServiceListener serviceListener;

    CommentRemovedRunnable(CommentaryServiceListener serviceListener) {
        this.serviceListener = serviceListener;
    }

    @Override
    public final void run() {
        View row = serviceListener.commentaryList.findViewWithTag(serviceListener.commentItem.itemId);
        if (row != null) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
    }
}
