/*
 * Callback for an unread-counts response. It scans the unreadcounts object for the notifications
 * section's feed id, and when that count differs from the stored one, stores it and fires the
 * unread-notifications event. Errors are ignored.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class UnreadCountsListener implements Callback {
    final User service;

    UnreadCountsListener(User service) {
        this.service = service;
    }

    @Override
    public final void onResult(JsonObject result) {
        JsonObject unreadCounts = result.getJsonObject("unreadcounts");
        for (String sectionId : unreadCounts.keySet()) {
            // The notifications section is fetched again for each key in the response.
            if (sectionId.equals(service.getNotificationsSection().getFeedId())) {
                int unreadCount = unreadCounts.getInt(sectionId);
                // An unchanged count fires no event, so observers hear only about real changes.
                if (unreadCount != service.unreadNotificationCount) {
                    service.unreadNotificationCount = unreadCount;
                    service.notifyObservers(ServiceEvent.UNREAD_NOTIFICATIONS_UPDATED, null);
                }
            }
        }
    }

    @Override
    public final void onError(String message) {
    }
}
