/*
 * On a failed fetch, stops paging the likes list: it clears hasMore and the token and refreshes
 * the adapter, whose count then drops the loading row.
 */
package flipboard.gui.section;

final class ContributorsErrorRunnable implements Runnable {

    /**
     * The calling error listener instance
     */
    final ContributorsFetchListener owner;

    ContributorsErrorRunnable(final ContributorsFetchListener theListener) {
        this.owner = theListener;
    }

    @Override
    public final void run() {
        owner.owner.hasMore = false;
        owner.owner.paginationToken = null;
        owner.owner.adapter.notifyDataSetChanged();
    }

}
