/*
 * Drives the play/pause toggle on the audio player screen. A tap while the buffering spinner shows
 * stops playback, a tap while playing pauses, and a tap while paused starts playback and logs the
 * action.
 */
package flipboard.activities;

import android.view.View;

import flipboard.service.audio.AudioPlayer;

final class AudioPlayButtonListener implements View.OnClickListener {
    final AudioPlayerActivity activity;
    AudioPlayButtonListener(AudioPlayerActivity activity) { this.activity = activity; }

    @Override
    public final void onClick(View v) {
        if (activity.loadingSpinner.getVisibility() == View.VISIBLE) {
            activity.audioSession.stop("inAppBufferButton");
        } else if (activity.playPauseButton.isChecked()) {
            activity.audioSession.pause("inAppPauseButton");
            activity.playPauseButton.setChecked(false);
            AudioPlayer.logUsage("pause");
        } else if (!activity.playPauseButton.isChecked()) {
            AudioPlayer session = activity.audioSession;
            // If the player is unbound but has a pending request, that request is switched to play
            // and a bind starts. If it is unbound with no pending request, nothing reaches the
            // service, but the button still shows as playing.
            if (session.isBound() || session.pendingRequest == null) {
                if (session.isBound()) {
                    session.service.play("inAppPlayButton");
                }
            } else {
                session.pendingRequest.action = "play";
                session.bind(false);
            }
            activity.playPauseButton.setChecked(true);
            AudioPlayer.logUsage("play");
        }
    }
}
