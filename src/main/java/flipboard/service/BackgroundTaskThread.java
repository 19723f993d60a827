package flipboard.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * The manager's worker thread. start() returns once the thread's looper runs, with the manager's
 * workerHandler bound to it.
 */
final class BackgroundTaskThread extends HandlerThread {
    final FlipboardManager manager;

    BackgroundTaskThread(FlipboardManager manager, String name) {
        super(name, Process.THREAD_PRIORITY_BACKGROUND);
        this.manager = manager;
    }

    @Override
    public final synchronized void start() {
        super.start();
        manager.workerHandler = new Handler(getLooper());
    }
}
