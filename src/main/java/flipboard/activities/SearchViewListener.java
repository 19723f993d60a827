package flipboard.activities;

final class SearchViewListener implements flipboard.gui.SearchViewListener {
    final ContentDrawerPhoneActivity activity;
    SearchViewListener(ContentDrawerPhoneActivity activity) { this.activity = activity; }

    /**
     * Shows the activity's search header again once the search view closes.
     */
    @Override
    public final void onSearchClosed() {
        activity.showSearchHeader();
    }
}
