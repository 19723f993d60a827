/*
 * Builds the item list for the section fragment, with pending items first and then the section's
 * stored items. It hands the list to processNewItems, adds pages when more are needed, and then
 * opens any pending detail item.
 */
package flipboard.gui.section;

import flipboard.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

final class SectionItemsLoader implements Runnable {
    final SectionFragment section;
    final boolean replaceExisting;

    SectionItemsLoader(SectionFragment section, boolean replaceExisting) {
        this.section = section;
        this.replaceExisting = replaceExisting;
    }

    @Override
    public final void run() {
        List<FeedItem> items = new ArrayList<FeedItem>();

        if (section.pendingItems != null) {
            items.addAll(section.pendingItems);
        }

        items.addAll(section.section.getItems());

        // In a profile section the first item feeds the profile group, and it is dropped from the
        // list only when that group ends up holding it, so it is not processed a second time.
        if (section.section.isProfile()) {
            if (!items.isEmpty()) {
                FeedItem current = items.get(0);
                SectionFragment.insertProfileGroup(section, current);
                if (section.profileGroup != null && section.profileGroup.items.contains(current)) {
                    items.remove(current);
                }
            }
        }

        section.processNewItems(items, replaceExisting);
        if (section.needMorePages()) {
            section.addPages(false, true);
        }
        section.openPendingDetailItem();
    }
}
