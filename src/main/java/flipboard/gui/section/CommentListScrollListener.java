/*
 * Drives paging of the thread: scrolling to the end of the comments asks the fragment for the next
 * page.
 */
package flipboard.gui.section;

import android.widget.AbsListView;

final class CommentListScrollListener implements AbsListView.OnScrollListener {
    final CommentThreadFragment fragment;

    CommentListScrollListener(CommentThreadFragment commentThreadFragment) {
        this.fragment = commentThreadFragment;
    }

    /**
     * Scroll state changes are not used; only positions matter here.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the last comment row is visible.
        if (view.getLastVisiblePosition() == this.fragment.comments.size()) {
            // onScroll fires many times, so a repeat request is prevented by fetchComments itself,
            // which checks its loading flag and the footer.
            this.fragment.fetchComments();
        }
    }
}
