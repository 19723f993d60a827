package flipboard.gui.section;

import android.widget.AbsListView;

/**
 * Requests the next page when the loading row scrolls into view.
 */
final class ConversationScrollListener implements AbsListView.OnScrollListener {

    /**
     * The containing fragment
     */
    final MagazineConversationFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The MagazineConversationFragment containing this listener
     */
    ConversationScrollListener(final MagazineConversationFragment theOwner) {
        this.owner = theOwner;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // This method intentionally left blank
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int last_visible_pos = view.getLastVisiblePosition();
        // the loading row sits right after the last comment
        if (last_visible_pos == owner.items.size()) {
            owner.loadNextPage();
        }
    }

}
