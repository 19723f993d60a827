/*
 * Reacts to drag-and-drop reordering in the content drawer. An item picked up or dropped is marked
 * dirty or clean and the list is redrawn. A completed move is applied to the adapter first, then
 * to the current user's magazines or sections.
 */
package flipboard.gui;

import flipboard.model.ContentDrawerListItem;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.ShareUtil;

final class ContentDrawerDragListener implements ListReorderCallback {
    final ContentDrawerView view;

    ContentDrawerDragListener(final ContentDrawerView view) {
        this.view = view;
    }

    @Override
    public final void onItemAdded(final Object o) {
        ((ContentDrawerListItem) o).setDirty(true);
        // Forces the visible rows to rebind so the changed dirty flag is picked up.
        this.view.listView.invalidateViews();
    }

    @Override
    public final void onItemRemoved(final Object o) {
        ((ContentDrawerListItem) o).setDirty(false);
        this.view.listView.invalidateViews();
    }

    @Override
    public final void onItemMoved(int from, final int to) {
        // A move is applied only between distinct, in-range positions and onto an enabled entry.
        // For example, dragging from 5 to 5, or onto a disabled entry, changes nothing.
        if (from != to && from < this.view.adapter.getCount() && to < this.view.adapter.getCount() && this.view.adapter.getEntry(to).isEnabled()) {
            final ContentDrawerListItem item = this.view.adapter.getEntry(from);
            this.view.adapter.removeItem(item);
            this.view.adapter.insertItem(to, item);
            final User currentUser = FlipboardManager.instance.currentUser;
            // Items of type 4 are reordered in the user's magazine list. Any other type is handed
            // to moveSection with the same positions.
            if (4 == item.getType()) {
                if (currentUser.magazines != null && currentUser.magazines.size() != 0) {
                    // Adapter positions double as magazine indices. The server is told the
                    // magazine that now precedes the moved one, or none when it moved to the top.
                    final Magazine magazine = currentUser.magazines.remove(from);
                    currentUser.magazines.add(to, magazine);
                    ShareUtil.moveMagazine(magazine.remoteId,
                            to > 0 ? currentUser.magazines.get(to - 1).remoteId : null);
                    // Tells the user's callback, when one is set, that the magazine order changed.
                    if (currentUser.callback != null) {
                        currentUser.callback.execute();
                    }
                }
                else {
                    // With no magazines held locally, the list is reloaded instead of reordered.
                    currentUser.loadMagazines();
                }
            }
            else {
                currentUser.moveSection(from, to, true);
            }
        }
    }
}
