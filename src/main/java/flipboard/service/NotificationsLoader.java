package flipboard.service;

/**
 * Fetches the user's notifications section of the given service (the section goes through
 * updateFeed like any other); the callback runs when the fetch was started.
 */
final class NotificationsLoader {
    final FlipboardManager manager;
    final User user;

    NotificationsLoader(FlipboardManager manager, User user) {
        this.manager = manager;
        this.user = user;
    }

    final void load(String service, Runnable callback) {
        Section section = user.getNotificationsSection();
        if (section != null && service.equals(section.meta.service != null ? section.meta.service : "flipboard")) {
            if (section.fetchNew(false)) {
                manager.postToMainThread(callback);
            }
        }
    }
}
