/*
 * Main-thread handler for a loaded page of users. It appends the users to the fragment's list,
 * stores the next cursor, and refreshes the list, header and empty view.
 */
package flipboard.gui.section;

import flipboard.service.FollowListType;

import java.util.List;

final class UsersLoadedRunnable implements Runnable {
    final UserListFragment fragment;
    final String nextPage;
    final List users;

    UsersLoadedRunnable(UserListFragment userListFragment, List items, String page) {
        fragment = userListFragment;
        users = items;
        nextPage = page;
    }

    @Override
    public final void run() {
        fragment.loading = false;
        if (users != null) {
            fragment.users.addAll(users);
        }
        fragment.nextPage = nextPage;
        // A null cursor ends paging except for the contacts list, which keeps hasMore true. For
        // example, a twitter suggestions page without a cursor stops further loads.
        if (fragment.nextPage == null && fragment.listType != FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL) {
            fragment.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
        fragment.updateHeader();
        fragment.updateEmptyView();
    }
}
