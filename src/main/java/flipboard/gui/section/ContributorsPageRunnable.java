/*
 * Applies one page of like results on the main thread. It finds the result entry whose id equals
 * the fragment item's title, appends that entry's comments as contributors, stores its next page
 * key and refreshes the adapter.
 */
package flipboard.gui.section;

import flipboard.model.CommentaryItem;

import java.util.List;

final class ContributorsPageRunnable implements Runnable {

    /**
     * The contextual fetch listener
     */
    final ContributorsFetchListener owner;

    final List resultList;

    ContributorsPageRunnable(final ContributorsFetchListener theListener, final List theList) {
        this.owner = theListener;
        this.resultList = theList;
    }

    @Override
    public final void run() {
        // Cleared first so a later loadMore can run even when no entry matches.
        owner.owner.loading = false;
        List<CommentaryItem> items = (List<CommentaryItem>) resultList;
        for (CommentaryItem commentaryItem : items) {
            if (owner.owner.item != null && commentaryItem.id.equals(owner.owner.item.title)) {
                if (commentaryItem.comments != null && !commentaryItem.comments.isEmpty()) {
                    owner.owner.contributors.addAll(commentaryItem.comments);
                }
                owner.owner.paginationToken = commentaryItem.commentsPageKey;
                // A null page key marks the last page, which also removes the loading row from the
                // adapter's count.
                if (owner.owner.paginationToken == null) {
                    owner.owner.hasMore = false;
                }

                owner.owner.adapter.notifyDataSetChanged();
                // Only the first matching entry is used.
                return;
            }
        }
    }

}
