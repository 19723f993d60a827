package flipboard.gui;

import flipboard.model.ContentDrawerListItem;

import java.util.List;

/**
 * Puts a new list of rows into a content drawer adapter on the UI thread.
 */
final class ContentDrawerPopulateTask implements Runnable {
    final ContentDrawerAdapter<ContentDrawerListItem> adapter;
    final List<ContentDrawerListItem> items;

    ContentDrawerPopulateTask(ContentDrawerAdapter<ContentDrawerListItem> adapter, List<ContentDrawerListItem> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        adapter.setItems(items);
    }
}
