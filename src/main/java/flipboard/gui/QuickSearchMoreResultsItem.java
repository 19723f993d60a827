/*
 * startSectionSearch runs a cached section search for an item's query through the search view's
 * searcher, with results going to the view's search listener.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.model.NavigationItem;
import flipboard.service.SearchType;
import flipboard.service.SectionSearcher;

public final class QuickSearchMoreResultsItem extends NavigationItem implements Comparable {
    String query;
    final FLSearchView searchView;

    public QuickSearchMoreResultsItem(FLSearchView searchView) {
        this.query = null;
        this.searchView = searchView;
    }

    @Override
    public final int compareTo(Object o) {
        // Always reports itself as greater than the other object, whatever that object is.
        return 1;
    }

    @Override
    public final String getDisplayName() {
        return searchView.getResources().getString(R.string.quick_search_more_results_title);
    }

    @Override
    public final int getType() {
        return 13;
    }

    public final void startSectionSearch(QuickSearchMoreResultsItem moreResultsItem) {
        // When offline, a failure toast is shown on the search view's context, which must be a
        // FlipboardActivity for the cast to succeed.
        if (!NetworkUtil.NetworkStatus.isConnected()) {
            FlipboardToast.showFailure((FlipboardActivity) searchView.getContext(), searchView.getContext().getString(R.string.network_not_available));
            return;
        }

        // The query is read from the argument, not from this item; a blank query only logs and
        // stops.
        String query = moreResultsItem.query;
        int searchType = SearchType.SECTION;
        if (SectionSearcher.isNotBlank(query)) {
            // The view enters SEARCHING before the request starts.
            searchView.state = SearchState.SEARCHING;

            searchView.resultAdapter.getItems().indexOf(searchView.searchNavItem);
            searchView.resultAdapter.getItems().indexOf(searchView.moreResultsItem);

            // Results arrive through searchListener, which posts them back to the view as search
            // events.
            searchView.sectionSearcher.searchCached(query, searchView.searchListener);
            return;
        }
        FLSearchView.log.info("Error: abort sectionSearch. The query string is null.");
    }
}
