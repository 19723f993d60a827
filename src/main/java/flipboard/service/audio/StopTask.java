package flipboard.service.audio;

import java.util.TimerTask;

/**
 * Shuts the service down when the player stayed stopped for the whole delay.
 */
final class StopTask extends TimerTask {
    final MediaPlayerService service;

    StopTask(MediaPlayerService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.shutdown();
    }
}
