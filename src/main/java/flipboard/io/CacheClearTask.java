package flipboard.io;

/**
 * Removes what earlier cache clears left behind, at start-up.
 */
final class CacheClearTask implements Runnable {
    final DownloadManager manager;

    CacheClearTask(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.createCleanupThread().run();
    }
}
