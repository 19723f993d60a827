package flipboard.service;

/**
 * The server asked for the user to be reset: the session starts over as an anonymous user.
 */
final class ResetUserRunnable implements Runnable {
    final FlipboardManager manager;

    ResetUserRunnable(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.resetUserSession();
    }
}
