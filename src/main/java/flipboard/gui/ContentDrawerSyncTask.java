/*
 * Feed item whose type query also pages the section: on each getType call it fetches more items if
 * the section already has some.
 */
package flipboard.gui;

import flipboard.model.BaseFeedItem;
import flipboard.service.Section;

final class ContentDrawerSyncTask extends BaseFeedItem {
    final Section sync;

    ContentDrawerSyncTask(Section section) {
        sync = section;
    }

    @Override
    public final int getType() {
        if (sync.hasItems()) {
            // This runs every time getType is called, so repeated calls can request more fetches.
            sync.fetchMoreItems(true, null, null);
        }
        return 12;
    }
}
