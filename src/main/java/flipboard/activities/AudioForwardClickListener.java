package flipboard.activities;

import android.view.View;

import flipboard.service.audio.AudioPlayer;

final class AudioForwardClickListener implements View.OnClickListener {
    final AudioPlayerActivity activity;

    AudioForwardClickListener(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stops the progress timer first, then seeks forward and logs "forward" as the player
        // action.
        this.activity.stopProgressTimer();
        this.activity.audioSession.seekForward();
        AudioPlayer.logUsage("forward");
    }
}
