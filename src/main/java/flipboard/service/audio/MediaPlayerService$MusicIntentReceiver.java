package flipboard.service.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class MediaPlayerService$MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A noisy-audio broadcast, such as unplugged headphones, pauses playback and removes the
        // notification. Broadcasts that arrive while no service instance exists are ignored.
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction()) && MediaPlayerService.instance != null) {
            MediaPlayerService.instance.pausePlayback("audioBecomingNoisy", true);
        }
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && MediaPlayerService.instance != null) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Only key releases are handled, so each press acts once rather than on both down and
            // up.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                switch (event.getKeyCode()) {
                    // The headset hook button toggles just like play/pause. Stop and pause both
                    // pause and drop the notification, leaving the service alive.
                    case KeyEvent.KEYCODE_HEADSETHOOK: {
                        MediaPlayerService.togglePlayback(MediaPlayerService.instance, "headSetHook");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                        MediaPlayerService.togglePlayback(MediaPlayerService.instance, "mediaButtonPlayPause");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_STOP: {
                        MediaPlayerService.instance.pausePlayback("mediaButtonStop", true);
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_NEXT: {
                        MediaPlayerService.instance.skipTrack(true, false, "mediaButtonNext");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                        MediaPlayerService.instance.skipTrack(false, false, "mediaButtonPrevious");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PLAY: {
                        MediaPlayerService.instance.play("mediaButtonPlay");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                        MediaPlayerService.instance.pausePlayback("mediaButtonPause", true);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        }
    }
}
