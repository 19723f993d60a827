/*
 * Callback for image-load observers: one method receives a ready bitmap, the other each change in
 * download state.
 */
package flipboard.gui;

import flipboard.io.DownloadState;
import flipboard.io.FLBitmap;

public interface ImageListener {
    void onSourceReady(FLBitmap bitmap);

    void onStateChanged(DownloadState downloadState);
}
