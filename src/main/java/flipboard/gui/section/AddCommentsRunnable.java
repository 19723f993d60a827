package flipboard.gui.section;

import android.view.View;

import java.util.List;

/**
 * Applies a fetched page on the main thread; newComments is already filtered against seen ids.
 */
final class AddCommentsRunnable implements Runnable {
    final CommentThreadFragment fragment;
    final boolean hasNewComments;
    final List newComments;

    AddCommentsRunnable(CommentThreadFragment commentThreadFragment, boolean hasNewComments, List newComments) {
        this.fragment = commentThreadFragment;
        this.hasNewComments = hasNewComments;
        this.newComments = newComments;
    }

    @Override
    public final void run() {
        // The footer row comes and goes here too, with the list told each time.
        this.fragment.adapter.showFooter = this.fragment.nextPageToken != null;
        if (this.hasNewComments) {
            this.fragment.comments.addAll(this.newComments);
        }
        this.fragment.adapter.notifyDataSetChanged();
        // No further pages: hide the trailing loading row.
        if (this.fragment.nextPageToken == null && this.fragment.commentList.getChildCount() > 0) {
            View footer = this.fragment.commentList.getChildAt(this.fragment.commentList.getChildCount() - 1);
            // Only a last row tagged "loading" is hidden.
            if (footer != null && footer.getTag().equals("loading")) {
                footer.setVisibility(View.GONE);
            }
        }
        if (this.fragment.scrollToBottom) {
            // The header row comes first, so the newest comment's row follows the headers.
            this.fragment.commentList.smoothScrollToPosition(this.fragment.commentList.getHeaderViewsCount() + this.fragment.comments.size() - 1);
            // Reset so later pages do not jump to the end.
            this.fragment.scrollToBottom = false;
        }
    }
}
