package flipboard.service;

/**
 * Once the new user's sections are loaded, observers are told that sections need updating.
 */
final class UserSectionsObserver implements Runnable {
    final FlipboardManager manager;

    UserSectionsObserver(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.notifySectionsChanged(false);
    }
}
