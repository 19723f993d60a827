package flipboard.gui.personal;

import flipboard.model.ContentDrawerListItem;

import java.util.List;

/**
 * Puts the newly loaded service rows into a ServiceListFragment's list on the UI thread.
 */
final class ServiceListUpdater implements Runnable {
    final ServiceListFragment fragment;
    final List<ContentDrawerListItem> items;

    ServiceListUpdater(ServiceListFragment fragment, List<ContentDrawerListItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public final void run() {
        fragment.adapter.setItems(items);
    }
}
