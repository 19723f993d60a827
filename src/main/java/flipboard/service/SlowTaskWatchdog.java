/*
 * Each time it runs, checks whether the tracked task has finished. If it has not, logs the task's
 * name and the time since the TrackedRunnable was created.
 */
package flipboard.service;

import java.util.TimerTask;

/**
 * Warns when a tracked background task is still running when this fires.
 */
final class SlowTaskWatchdog extends TimerTask {
    final FlipboardManager manager;
    final TrackedRunnable work;
    final String name;

    SlowTaskWatchdog(FlipboardManager manager, TrackedRunnable work, String name) {
        this.manager = manager;
        this.work = work;
        this.name = name;
    }

    @Override
    public final void run() {
        if (!work.finished) {
            // The elapsed time counts from construction of the TrackedRunnable, since startTime is
            // set when the object is made.
            FlipboardManager.serviceLog.warn("slow task %s still running after %,d ms", name,
                    System.currentTimeMillis() - work.startTime);
        }
    }
}
