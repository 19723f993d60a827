/*
 * Forwards local search candidates and their prefixes to the search view as a
 * LOCAL_SEARCH_COMPLETE event, passing itself along with the data instead of handling the results
 * here.
 */
package flipboard.gui;

import java.util.HashSet;
import java.util.List;

import flipboard.model.ContentDrawerListItem;
import flipboard.service.SearchResultListener;

final class LocalSearchListener implements SearchResultListener {
    final FLSearchView searchView;

    LocalSearchListener(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onCandidatesFound(List<ContentDrawerListItem> candidates, HashSet<String> prefixes) {
        searchView.postEvent(SearchEvent.LOCAL_SEARCH_COMPLETE, this, candidates, prefixes);
    }
}
