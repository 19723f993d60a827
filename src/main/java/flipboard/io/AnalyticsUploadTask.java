package flipboard.io;

import java.util.TimerTask;

/**
 * The daily upload of the queued usage events.
 */
public final class AnalyticsUploadTask extends TimerTask {
    final Analytics analytics;

    public AnalyticsUploadTask(Analytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public final void run() {
        analytics.upload(false);
    }
}
