package flipboard.service;

/**
 * Runs a task and records when it finished, for the slow-task watchdog.
 */
final class TrackedRunnable implements Runnable {
    final Runnable task;
    final long startTime = System.currentTimeMillis();
    volatile boolean finished;

    TrackedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } finally {
            finished = true;
        }
    }
}
