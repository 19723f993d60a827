package flipboard.service;

/**
 * The notifications section was fetched: observers hear that the unread count may have changed.
 */
final class NotificationsLoadedCallback implements Runnable {
    final User user;

    NotificationsLoadedCallback(User user) {
        this.user = user;
    }

    @Override
    public final void run() {
        user.notifyObservers(ServiceEvent.UNREAD_NOTIFICATIONS_UPDATED, null);
    }
}
