package flipboard.service.audio;

import java.util.TimerTask;

/**
 * Shuts the service down when the player stayed paused for the whole delay.
 */
final class PauseStopTask extends TimerTask {
    final MediaPlayerService service;

    PauseStopTask(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.shutdown();
    }
}
