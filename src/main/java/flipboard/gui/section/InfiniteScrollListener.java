/*
 * Scroll listener that asks its UserListFragment for the next page once the list shows the row
 * after the last user.
 */
package flipboard.gui.section;

import android.widget.AbsListView;

final class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final UserListFragment fragment;

    InfiniteScrollListener(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 users, the trigger is last visible position 20. loadMore ignores calls made
        // while a load runs or after the last page.
        if (view.getLastVisiblePosition() == this.fragment.users.size()) {
            this.fragment.loadMore();
        }
    }
}
