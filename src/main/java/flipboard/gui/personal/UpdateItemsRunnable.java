package flipboard.gui.personal;

import flipboard.model.ContentDrawerListItem;

import java.util.List;

/**
 * Puts the rebuilt notification rows into a NotificationsFragment's list on the UI thread.
 */
final class UpdateItemsRunnable implements Runnable {
    final NotificationsFragment fragment;
    final List<ContentDrawerListItem> items;

    UpdateItemsRunnable(NotificationsFragment fragment, List<ContentDrawerListItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        fragment.adapter.setItems(items);
    }
}
