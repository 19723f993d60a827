/*
 * Treats the search field gaining focus like a click on search by calling onSearchClicked; losing
 * focus does nothing.
 */
package flipboard.gui;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final FLSearchView searchView;

    SearchFocusListener(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onFocusChange(View view, boolean b) {
        if (b) {
            searchView.onSearchClicked();
        }
    }
}
