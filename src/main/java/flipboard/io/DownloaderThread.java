package flipboard.io;

/**
 * One of the manager's worker threads. It waits until the cache is scanned, downloads are not
 * paused and the queue holds a task, then takes the first task and fetches it. The thread for
 * large tasks also takes tasks that already failed many times; the small-task threads leave
 * those to it.
 */
final class DownloaderThread extends Thread {
    final DownloadManager manager;
    final boolean largeTask;
    final boolean smallTask;

    DownloaderThread(DownloadManager manager, String name, boolean largeTask, boolean smallTask) {
        super(name);
        this.manager = manager;
        this.largeTask = largeTask;
        this.smallTask = smallTask;
        setDaemon(true);
    }

    @Override
    public final void run() {
        DownloadManager dm = manager;
        while (true) {
            DownloadTask task = null;
            synchronized (dm.queue) {
                while (task == null) {
                    if (dm.initialized && !dm.paused) {
                        for (DownloadTask candidate : dm.queue) {
                            if (largeTask || !smallTask || candidate.attempts < 3) {
                                task = candidate;
                                break;
                            }
                        }
                    }
                    if (task == null) {
                        try {
                            dm.queue.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
                dm.queue.remove(task);
                dm.activeCount++;
            }
            try {
                if (!task.cancelled) {
                    task.attempts++;
                    dm.fetch(task);
                }
            } finally {
                synchronized (dm.queue) {
                    dm.activeCount--;
                }
            }
        }
    }
}
