package flipboard.service;

import java.util.TimerTask;

final class WatchedFileRetryTask extends TimerTask {
    final WatchedFile watchedFile;
    
    WatchedFileRetryTask(WatchedFile watchedFile) {
        this.watchedFile = watchedFile;
    }

    @Override
    public final void run() {
        watchedFile.refresh(false);
        synchronized(watchedFile) {
            // Cleared only after refresh returns. Retry requests made before then are ignored.
            watchedFile.refreshTask = null;
        }
    }
}
