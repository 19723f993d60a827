package flipboard.activities;

import flipboard.gui.ListReorderCallback;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.ShareUtil;

/**
 * Applies drags in the tablet drawer's sections list to the rows and to the user's sections or
 * magazines, as the drawer view does for its own list.
 */
final class ContentDrawerReorderListener implements ListReorderCallback {
    final ContentDrawerTabletActivity activity;

    ContentDrawerReorderListener(ContentDrawerTabletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAdded(Object o) {
        ((ContentDrawerListItem) o).setDirty(true);
        this.activity.sectionsListView.invalidateViews();
    }

    @Override
    public final void onItemRemoved(Object o) {
        ((ContentDrawerListItem) o).setDirty(false);
        this.activity.sectionsListView.invalidateViews();
    }

    /**
     * Moves onto the same row, past the end or onto a disabled row are ignored. Type 4 rows are
     * magazines and move in the user's magazine list; any other row moves a section.
     */
    @Override
    public final void onItemMoved(int from, int to) {
        if (from != to && from < this.activity.sectionsAdapter.getCount() && to < this.activity.sectionsAdapter.getCount() && this.activity.sectionsAdapter.getEntry(to).isEnabled()) {
            ContentDrawerListItem item = this.activity.sectionsAdapter.getEntry(from);
            this.activity.sectionsAdapter.removeItem(item);
            this.activity.sectionsAdapter.insertItem(to, item);
            User currentUser = FlipboardManager.instance.currentUser;
            if (4 == item.getType()) {
                if (currentUser.magazines != null && currentUser.magazines.size() != 0) {
                    Magazine magazine = currentUser.magazines.remove(from);
                    currentUser.magazines.add(to, magazine);
                    // The anchor is the magazine before the target, or null when to is 0.
                    ShareUtil.moveMagazine(magazine.remoteId,
                            to > 0 ? currentUser.magazines.get(to - 1).remoteId : null);
                    if (currentUser.callback != null) {
                        currentUser.callback.execute();
                    }
                } else {
                    currentUser.loadMagazines();
                }
            } else {
                currentUser.moveSection(from, to, true);
            }
        }
    }
}
