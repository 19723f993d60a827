package flipboard.service;

/**
 * Marks the install-tracking session as started (debug store builds only).
 */
final class ApsalarStartTask implements Runnable {
    final FlipboardManager manager;

    ApsalarStartTask(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.apsalarConnected = true;
    }
}
