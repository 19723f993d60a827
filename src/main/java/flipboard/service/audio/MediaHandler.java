package flipboard.service.audio;

import android.os.Handler;
import android.os.Looper;

/**
 * The handler of the service's task thread.
 */
final class MediaHandler extends Handler {
    final MediaPlayerService service;

    MediaHandler(MediaPlayerService service, Looper looper) {
        super(looper);
        this.service = service;
    }
}
