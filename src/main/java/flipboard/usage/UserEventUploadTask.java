package flipboard.usage;

import java.util.TimerTask;

/**
 * The daily send of the kept usage events.
 */
public final class UserEventUploadTask extends TimerTask {
    final UserEventLogger logger;

    public UserEventUploadTask(UserEventLogger logger) {
        this.logger = logger;
    }

    @Override
    public final void run() {
        logger.upload();
    }
}
