package flipboard.service;

import java.util.TimerTask;

final class WatchedFileRetryTask extends TimerTask {
    final WatchedFile watchedFile;
    
    WatchedFileRetryTask(WatchedFile watchedFile) {
        this.watchedFile = watchedFile;
    }

    @Override
    public final void run() {
        synchronized(watchedFile) {
            // Cleared before the refresh, so a retry that the refresh asks for is scheduled.
            watchedFile.refreshTask = null;
        }
        watchedFile.refresh(false);
    }
}
