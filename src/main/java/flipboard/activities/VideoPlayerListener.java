package flipboard.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;

import flipboard.gui.FLWebChromeClient;

/**
 * Completion and info do nothing. onError returns true, so the player treats errors as handled and
 * does not call the completion listener.
 */
final class VideoPlayerListener extends FLWebChromeClient implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    final VideoActivity activity;

    VideoPlayerListener(VideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onInfo(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        return false;
    }

    @Override
    public final void onCompletion(MediaPlayer paramMediaPlayer) {
    }

    @Override
    public final boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2) {
        return true;
    }

    @Override
    public final void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
        super.onShowCustomView(paramView, paramCustomViewCallback);
    }
}
