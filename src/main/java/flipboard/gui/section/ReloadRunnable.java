/*
 * Task that re-enables paging on a UserListFragment, starts the next load and refreshes the list,
 * posted when a matching account is added.
 */
package flipboard.gui.section;

final class ReloadRunnable implements Runnable {
    final UserListFragment fragment;

    ReloadRunnable(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final void run() {
        this.fragment.hasMore = true;
        this.fragment.loadMore();
        this.fragment.adapter.notifyDataSetChanged();
    }
}
