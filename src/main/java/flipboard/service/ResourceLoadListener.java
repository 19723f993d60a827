package flipboard.service;

import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;

/**
 * Detaches from and closes a download once it has finished.
 */
final class ResourceLoadListener extends ImageLoadHandle {
    /**
     * The callback this listener was created for.
     */
    final AdQueryCallback owner;

    ResourceLoadListener(AdQueryCallback callback) {
        owner = callback;
    }

    @Override
    public final void onChanged(Object sought, Object state, Object result) {
        DownloadTask loader = (DownloadTask) sought;
        DownloadState done = (DownloadState) state;
        // Every terminal state detaches and closes the task. Other states are ignored and the
        // listener stays attached.
        switch (done) {
            case Timeout:
            case Failed:
            case Ready:
            case NotFound:
                loader.removeObserver(this);
                loader.release();
                break;
        }
    }
}
