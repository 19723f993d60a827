package flipboard.service.audio;

import java.util.TimerTask;

/**
 * Shuts the service down when the player stayed failed for the whole delay.
 */
final class ErrorStopTask extends TimerTask {
    final MediaPlayerService service;

    ErrorStopTask(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.shutdown();
    }
}
