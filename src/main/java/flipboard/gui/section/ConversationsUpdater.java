package flipboard.gui.section;

import android.view.View;

import java.util.List;

/**
 * Runs on the UI thread and applies one fetched page to the list and the loading row.
 */
final class ConversationsUpdater implements Runnable {

    /**
     * The containing fragment
     */
    final MagazineConversationFragment owner;

    final boolean added;
    final List comments;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The MagazineConversationFragment containing this updater
     */
    ConversationsUpdater(final MagazineConversationFragment theOwner, final boolean theAdded, final List theComments) {
        this.owner = theOwner;
        this.added = theAdded;
        this.comments = theComments;
    }

    @Override
    public final void run() {
        // The loading row stays only while a next-page key exists. It is set before
        // notifyDataSetChanged so the refresh sees the new value.
        owner.adapter.hasLoadingRow = owner.paginationToken != null;
        // Without new comments the list is left as is; the loading row state above still changes.
        if (added) {
            owner.items.addAll(comments);
            owner.adapter.notifyDataSetChanged();
        }
        // Handle the loading row.  If we don't have a pagination token, we
        // just finished our last request, so the loading row is hidden
        if (owner.paginationToken == null && owner.listView.getChildCount() > 0) {
            // The loading row is always the last one
            View row = owner.listView.getChildAt(owner.listView.getChildCount() - 1);
            // Only a last row tagged "loading" is hidden; any other last row stays visible.
            if (row != null && row.getTag().equals("loading")) {
                row.setVisibility(View.GONE);
            }
        }
    }

}
