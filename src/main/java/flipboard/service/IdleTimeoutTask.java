package flipboard.service;

import java.util.TimerTask;

/**
 * The app stayed in the background for the idle time: networking goes to sleep.
 */
final class IdleTimeoutTask extends TimerTask {
    final FlipboardManager manager;

    IdleTimeoutTask(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.markBackground();
    }
}
