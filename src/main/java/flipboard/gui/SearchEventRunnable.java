/*
 * Runnable that carries one search event and its arguments and delivers them to the search view's
 * handleEvent when run.
 */
package flipboard.gui;

final class SearchEventRunnable implements Runnable {
    final FLSearchView searchView;
    final Object[] args;
    final SearchEvent event;

    SearchEventRunnable(FLSearchView searchView, SearchEvent event, Object[] args) {
        this.searchView = searchView;
        this.event = event;
        this.args = args;
    }

    @Override
    public final void run() {
        searchView.handleEvent(event, args);
    }
}
