/*
 * Main-thread handler for a failed user list request. It marks the fragment failed, stops paging
 * and clears the cursor, then refreshes the list, header and empty view so the error text appears.
 */
package flipboard.gui.section;

final class UsersErrorRunnable implements Runnable {
    final UserListFragment fragment;

    UsersErrorRunnable(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public final void run() {
        this.fragment.requestFailed = true;
        this.fragment.loading = false;
        this.fragment.hasMore = false;
        this.fragment.nextPage = null;
        this.fragment.adapter.notifyDataSetChanged();
        this.fragment.updateHeader();
        this.fragment.updateEmptyView();
    }
}
