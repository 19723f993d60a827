/*
 * Combined player and web chrome listener for VideoActivity. Info events are left unhandled,
 * completion is ignored and errors are reported as handled.
 */
package flipboard.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;

import flipboard.gui.FLWebChromeClient;

final class VideoPlayerListener extends FLWebChromeClient implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    final VideoActivity activity;

    VideoPlayerListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Custom views are passed straight through to FLWebChromeClient.
        super.onShowCustomView(view, callback);
    }
}
