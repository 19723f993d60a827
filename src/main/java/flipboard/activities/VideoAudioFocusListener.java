/*
 * Audio focus listener for VideoActivity whose callback ignores every focus change, so it never
 * pauses or lowers playback.
 */
package flipboard.activities;

import android.media.AudioManager;

final class VideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final VideoActivity activity;

    VideoAudioFocusListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
    }
}
