package flipboard.service;

import java.util.Timer;

/**
 * The manager's one timer thread (a daemon) for periodic and delayed work.
 */
final class SharedTimer extends Timer {
    final FlipboardManager manager;

    SharedTimer(FlipboardManager manager, String name) {
        super(name, true);
        this.manager = manager;
    }
}
