package flipboard.service.audio;

import java.util.TimerTask;

/**
 * Brings the notification up to date: shown while the player is active, otherwise the service
 * leaves the foreground and the notification can be dismissed.
 */
final class DelayedStopTask extends TimerTask {
    final MediaPlayerService service;

    DelayedStopTask(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (service.isActive()) {
            MediaPlayerService.showNotification(service, false);
        } else {
            service.stopForeground(false);
        }
    }
}
