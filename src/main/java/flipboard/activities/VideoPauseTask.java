/*
 * Pauses the activity's video view if one exists and is playing. Otherwise it does nothing.
 */
package flipboard.activities;

final class VideoPauseTask implements Runnable {

    final VideoActivity activity;

    VideoPauseTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if ((this.activity.videoView != null) && (this.activity.videoView.isPlaying()))
            this.activity.videoView.pause();
    }
}
