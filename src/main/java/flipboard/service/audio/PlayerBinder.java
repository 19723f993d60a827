package flipboard.service.audio;

import android.os.Binder;

/**
 * What a bound client gets: the service itself (null once it is destroyed).
 */
public final class PlayerBinder extends Binder {
    public MediaPlayerService service;

    PlayerBinder(MediaPlayerService service) {
        this.service = service;
    }
}
