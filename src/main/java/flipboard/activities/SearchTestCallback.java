/*
 * Listener for the debug menu's test search. It ignores items, results, pages and the start
 * signal, and only logs errors at info level.
 */
package flipboard.activities;

import flipboard.model.Group;
import flipboard.model.NavigationItem;
import flipboard.service.SearchListener;

import java.util.List;

final class SearchTestCallback implements SearchListener {
    final DebugMenuClickListener listener;

    SearchTestCallback(DebugMenuClickListener debugMenuClickListener) {
        this.listener = debugMenuClickListener;
    }

    /**
     * The empty handlers mean a successful search leaves no output; only onError writes anything.
     */
    @Override
    public final void onItem(NavigationItem navigationItem) {
    }

    @Override
    public final void onResults(List<Group> list) {
    }

    @Override
    public final void onPage(List<Group> list, int i) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(Throwable th) {
        FlipboardActivity.activityLog.info("Unexpected exception: %E", th);
    }
}
