/*
 * Handles media-button broadcasts only when the action is ACTION_MEDIA_BUTTON and a
 * MediaPlayerService instance exists, reading the key event from the intent and matching its key
 * code against six media keys.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import flipboard.service.audio.MediaPlayerService;

/**
 * Receiver for media buttons.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action) && MediaPlayerService.instance != null) {
            KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // These local constants hold Android's KeyEvent media key codes so that each one can
            // serve as a compile-time case label.
            final int KEYCODE_MEDIA_PAUSE = 127;
            final int KEYCODE_MEDIA_PLAY_PAUSE = 85;
            final int KEYCODE_MEDIA_STOP = 86;
            final int KEYCODE_MEDIA_PLAY = 126;
            final int KEYCODE_MEDIA_NEXT = 87;
            final int KEYCODE_MEDIA_PREVIOUS = 88;
            // Media keys are recognized but no action is taken on them
            switch (event.getKeyCode()) {
            case KEYCODE_MEDIA_PLAY:
                break;
            case KEYCODE_MEDIA_PAUSE:
                break;
            case KEYCODE_MEDIA_STOP:
                break;
            case KEYCODE_MEDIA_PLAY_PAUSE:
                break;
            case KEYCODE_MEDIA_NEXT:
                break;
            case KEYCODE_MEDIA_PREVIOUS:
                break;
            }

        }
    }
}
