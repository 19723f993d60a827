package flipboard.activities;

import flipboard.gui.SearchHeaderListener;

final class SearchViewListener implements SearchHeaderListener {
    final ContentDrawerPhoneActivity activity;
    SearchViewListener(ContentDrawerPhoneActivity activity) { this.activity = activity; }

    /**
     * Shows the activity's search header when asked.
     */
    @Override
    public final void onShowSearch() {
        activity.showSearchHeader();
    }
}
