/*
 * Click listener that hands the clicked view to the search view's onSuggestionClicked.
 */
package flipboard.gui;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final FLSearchView searchView;

    SearchClickListener(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onClick(View view) {
        searchView.onSuggestionClicked(view);
    }
}
