package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.FeedItem;

import java.util.Collection;

/**
 * End of a mark-read request for alerts: sent items leave the queue and lose their alert; after a
 * failure they may be queued again. Either way the next request may start.
 */
final class AlertsReadCallback implements Callback {
    final FlipboardManager manager;
    final Collection<FeedItem> items;
    final Section section;

    AlertsReadCallback(FlipboardManager manager, Collection<FeedItem> items, Section section) {
        this.manager = manager;
        this.items = items;
        this.section = section;
    }

    @Override
    public final void onResult(JsonObject result) {
        for (FeedItem item : items) {
            manager.pendingAlertMap.remove(item.title);
            item.hasAlert = false;
        }
        section.markChanged(true);
        manager.isRequestingAlerts.set(false);
    }

    @Override
    public final void onError(String errorMessage) {
        for (FeedItem item : items) {
            manager.pendingAlertMap.remove(item.title);
            item.alertQueued = false;
        }
        manager.isRequestingAlerts.set(false);
    }
}
