/*
 * Receives the results of the likes fetch started by ContributorsFragment.loadMore and hands them
 * to the main thread. Results go to ContributorsPageRunnable and errors to
 * ContributorsErrorRunnable; both of those change fragment state.
 */
package flipboard.gui.section;

import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

import java.util.List;

final class ContributorsFetchListener implements CommentaryCallback {

    /**
     * The calling fragment
     */
    final ContributorsFragment owner;

    ContributorsFetchListener(final ContributorsFragment theFragment) {
        this.owner = theFragment;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        CommentaryResult response = result;
        final List<CommentaryItem> resultList = response.items;
        FlipboardManager.instance.runOnMainThread(new ContributorsPageRunnable(this, resultList));
    }

    @Override
    public final void onError(String errorMessage) {
        // The error message is not used; any error ends paging.
        FlipboardManager.instance.runOnMainThread(new ContributorsErrorRunnable(this));
    }

}
