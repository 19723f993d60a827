package flipboard.service;

import java.util.TimerTask;

/**
 * The periodic check of the watched files (each refreshes itself only when stale).
 */
final class PollTask extends TimerTask {
    final FlipboardManager manager;

    PollTask(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        FlipboardManager.refreshWatchedFiles(manager);
    }
}
