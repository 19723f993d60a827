/*
 * Waits for the audio item's album image. Once a non-null bitmap arrives, it posts a
 * SetAudioImageRunnable through the tablet's service so the reflection is built on the main
 * thread.
 */
package flipboard.gui.item;

import flipboard.gui.ImageListener;
import flipboard.io.DownloadState;
import flipboard.io.FLBitmap;

final class AudioImageCallback implements ImageListener {
    final AudioItemTablet tablet;

    AudioImageCallback(AudioItemTablet audioitemtablet) {
        super();
        tablet = audioitemtablet;
    }

    @Override
    public final void onSourceReady(FLBitmap flbitmap) {
        if(flbitmap != null)
            tablet.service.postToMainThread(new SetAudioImageRunnable(this, flbitmap));
    }

    /**
     * Download progress is ignored; only the finished bitmap matters here.
     */
    @Override
    public final void onStateChanged(DownloadState downloadstate) {
    }
}
