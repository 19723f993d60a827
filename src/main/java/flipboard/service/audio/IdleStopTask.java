package flipboard.service.audio;

import java.util.TimerTask;

/**
 * Shuts the service down when the player stayed idle for the whole delay.
 */
final class IdleStopTask extends TimerTask {
    final MediaPlayerService service;

    IdleStopTask(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.shutdown();
    }
}
