/*
 * Wraps a Runnable to time it on the uptime clock, setting started before the run and finished
 * after it. When a run takes more than 10000 ms, it builds an IllegalStateException and passes it
 * to net.hockeyapp.android.h.a with a TimedRunnableReport carrying the duration.
 */
package flipboard.service;

import android.os.SystemClock;

public final class TimedRunnable implements Runnable {

    Runnable task;
    boolean started;
    boolean finished;

    public TimedRunnable(Runnable r) {
        task = r;
    }

    @Override
    public final void run() {
        started = true;
        long start = SystemClock.uptimeMillis();
        // If the task throws, finished stays false and no timing check is made.
        task.run();
        long end = SystemClock.uptimeMillis();
        finished = true;
        long duration = end - start;
        int threshold = 10000;
        if (duration > (long) threshold) {
            Exception e = new IllegalStateException("Runnable finally finished after more than " + threshold + " milliseconds");
            e.fillInStackTrace();
            net.hockeyapp.android.h.a(e, new TimedRunnableReport(this, duration));
        }
    }

}
