/*
 * Feed item tied to a search view that only reports type code 12.
 */
package flipboard.gui;

import flipboard.model.BaseFeedItem;

final class SearchViewTypeItem extends BaseFeedItem {
    final FLSearchView searchView;

    SearchViewTypeItem(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final int getType() {
        return 12;
    }
}
