/*
 * Fills a content drawer page with a loaded folder list. An optional account row goes first, then
 * the page key is set to the title, then each item is appended in order.
 */
package flipboard.activities;

import java.util.List;

import flipboard.model.ContentDrawerListItem;
import flipboard.service.ServiceAccount;

final class SectionsUpdateTask implements Runnable {
    final ServiceLoadCallback callback;
    final ServiceAccount account;
    final String title;
    final List sections;
    SectionsUpdateTask(ServiceLoadCallback callback, ServiceAccount account, String title,
                       List sections) {
        this.callback = callback;
        this.account = account;
        this.title = title;
        this.sections = sections;
    }

    @Override public final void run() {
        if (account != null) {
            callback.view.adapter.addItem(account);
        }
        callback.view.setPageKey(title);
        // The cast is unchecked, so an element that is not a ContentDrawerListItem throws at that
        // element, after the earlier items have already been added.
        for (ContentDrawerListItem item : ((List<ContentDrawerListItem>) sections)) {
            callback.view.adapter.addItem(item);
        }
    }
}
