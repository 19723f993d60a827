/*
 * Handles the audio player's backward button: it stops the activity's progress timer, asks the
 * activity's audio session to seek backward, then logs the action as "backward".
 */
package flipboard.activities;

import android.view.View;

import flipboard.service.audio.AudioPlayer;

final class AudioBackwardClickListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    AudioBackwardClickListener(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.stopProgressTimer();
        this.activity.audioSession.seekBackward();
        AudioPlayer.logUsage("backward");
    }
}
