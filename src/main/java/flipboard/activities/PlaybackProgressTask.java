/*
 * Timer task for AudioPlayerActivity. While a song is loaded, it samples the playback position and
 * duration and posts both to the main thread in a CountdownProgressRunnable; once no song is
 * loaded, it stops the timer instead.
 */
package flipboard.activities;

import java.util.TimerTask;

import flipboard.service.FlipboardManager;

final class PlaybackProgressTask extends TimerTask {
    final AudioPlayerActivity activity;

    PlaybackProgressTask(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    public final void run() {
        if (!this.activity.songLoaded) {
            this.activity.stopProgressTimer();
            return;
        }
        // Both times are rounded down to whole seconds
        long currentTime = (this.activity.audioSession.getCurrentPosition() / 1000) * 1000;
        long duration = (this.activity.audioSession.getDuration() / 1000) * 1000;
        // Example: a position of 12345 and a duration of 180999 are posted as 12000 and 180000.
        FlipboardManager.instance.postToMainThread(new CountdownProgressRunnable(this, duration, currentTime));
    }
}
