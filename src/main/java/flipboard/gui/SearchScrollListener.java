/*
 * Hides the keyboard once the user starts dragging the results list.
 */
package flipboard.gui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener {
    final FLSearchView searchView;

    SearchScrollListener(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Only a touch scroll counts, not a fling or idle. The field loses focus, and the soft
        // keyboard is hidden using the field's window token.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            searchView.searchEditText.clearFocus();
            ((InputMethodManager) this.searchView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchView.searchEditText.getWindowToken(), 0);
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
        // do nothing
    }
}
