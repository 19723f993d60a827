package flipboard.gui.section;

import android.widget.AbsListView;

final class ContributorsScrollListener implements AbsListView.OnScrollListener {

    /**
     * The scrolled fragment
     */
    final ContributorsFragment owner;

    ContributorsScrollListener(final ContributorsFragment theFragment) {
        this.owner = theFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // This method intentionally left blank
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With n contributors the loading row is position n; for example, 30 contributors put it
        // at 30. Repeat calls are ignored while loading is true.
        int last_visible_pos = view.getLastVisiblePosition();
        // the loading row sits right after the last contributor
        if (last_visible_pos == owner.contributors.size()) {
            owner.loadMore();
        }
    }

}
