/*
 * Builds the text of a duplicate-items report from its DuplicateItemsReport. It starts with the
 * base description, then adds one paragraph per duplicate position with that item's title2 and
 * title, then the last updateFeed network entry if there is one, and ends with the section's log.
 */
package flipboard.service;

import flipboard.model.FeedItem;

final class DuplicateItemsCrashReport extends CrashReportListener {

    final DuplicateItemsReport parent;

    DuplicateItemsCrashReport(DuplicateItemsReport o) {
        parent = o;
    }

    @Override
    public final String getDescription() {
        StringBuilder sb = new StringBuilder(super.getDescription());
        int size = parent.duplicates.size();
        for (int i = 0; i < size; i++) {
            // Keys are positions in the list that findDuplicates scanned; a null value prints only
            // the index.
            int index = parent.duplicates.keyAt(i);
            FeedItem item = (FeedItem) parent.duplicates.get(index);

            sb.append("\n\nDuplicate index ").append(index);
            if (item != null) {
                sb.append(" title: ").append(item.title2).append(" id: ").append(item.title);
            }
        }

        if (parent.lastFeedItem != null) {
            sb.append("\n\n").append(parent.lastFeedItem.toString());
        }

        sb.append("\n\n").append(parent.observer.section.log.toString());
        sb.append("\n\n");
        return sb.toString();
    }

}
