package flipboard.service;

/**
 * A feed update was refused while the server is down for maintenance and no one waits for a new
 * login: the user's state and feeds are fetched again.
 */
final class ReloginRunnable implements Runnable {
    final FlipboardManager manager;

    ReloginRunnable(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.currentUser != null) {
            manager.currentUser.refresh();
        }
    }
}
