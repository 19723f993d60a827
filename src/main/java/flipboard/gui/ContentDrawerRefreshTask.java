/*
 * Runs on the main thread after a folder list arrives. It converts the list's folder entries into
 * config sections and puts the processed result into the drawer adapter, or shows the no-items
 * message when there are none.
 */
package flipboard.gui;

import flipboard.model.ConfigSection;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FolderEntry;
import flipboard.model.FolderList;
import flipboard.service.ContentDrawerManager;

import java.util.ArrayList;
import java.util.List;

final class ContentDrawerRefreshTask implements Runnable {
    final ContentDrawerDataListener parent;
    final FolderList data;

    ContentDrawerRefreshTask(final ContentDrawerDataListener parent, final FolderList shareListData) {
        this.parent = parent;
        this.data = shareListData;
    }

    @Override
    public final void run() {
        final List<ContentDrawerListItem> items = this.data.getItems();
        final List<ContentDrawerListItem> list = new ArrayList<ContentDrawerListItem>();
        // Only FolderEntry items are kept, each copied into a fresh ConfigSection. For example,
        // three folders and two other items give three sections.
        for (ContentDrawerListItem feedItem : items) {
            if (feedItem instanceof FolderEntry) {
                ConfigSection section = new ConfigSection();
                section.copyFrom((FolderEntry)feedItem);
                list.add(section);
            }
        }
        if (list.isEmpty()) {
            parent.view.showNoItemsMessage();
        } else {
            parent.view.adapter.setItems(ContentDrawerManager.processItems(list));
        }
    }
}
