/*
 * Turns search service callbacks into search view events, passing itself as the first argument. A
 * single item becomes SEARCH_ONE_RESULT, and both result groups and pages become SEARCH_RESULTS,
 * with the page number added for pages.
 */
package flipboard.gui;

import java.util.List;

import flipboard.model.Group;
import flipboard.model.NavigationItem;
import flipboard.service.SearchListener;

final class SearchResultsListener implements SearchListener {
    final FLSearchView searchView;

    SearchResultsListener(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onItem(NavigationItem item) {
        searchView.postEvent(SearchEvent.SEARCH_ONE_RESULT, this, item);
    }

    @Override
    public final void onResults(List<Group> groups) {
        searchView.postEvent(SearchEvent.SEARCH_RESULTS, this, groups);
    }

    @Override
    public final void onPage(List<Group> groups, int page) {
        searchView.postEvent(SearchEvent.SEARCH_RESULTS, this, groups, page);
    }

    /**
     * Both start and error post SEARCH_COMPLETE, and an error is logged first.
     */
    @Override
    public final void onStart() {
        searchView.postEvent(SearchEvent.SEARCH_COMPLETE, this);
    }

    @Override
    public final void onError(Throwable error) {
        FLSearchView.log.info("search error: %s", error);
        searchView.postEvent(SearchEvent.SEARCH_COMPLETE, this);
    }
}
