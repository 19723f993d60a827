/*
 * Load-more row appended to the notifications list while the feed has more pages; asking for its
 * type starts a fetch of further items.
 */
package flipboard.gui.personal;

import flipboard.model.BaseFeedItem;
import flipboard.service.Section;

final class LoadMoreItem extends BaseFeedItem {
    final Section section;
    final NotificationsFragment fragment;

    LoadMoreItem(NotificationsFragment fragment, Section section) {
        this.fragment = fragment;
        this.section = section;
    }

    @Override
    public final int getType() {
        if (section.hasItems()) {
            section.fetchMoreItems(true, null, null);
        }
        // NotificationsFragment.onItemClick ignores type 12, so tapping this row does nothing.
        return 12;
    }
}
