/*
 * Wraps the activity's onSongChanged callback in a Runnable so it can be posted or scheduled to
 * run later.
 */
package flipboard.activities;

final class AudioPlayerRunnable implements Runnable {
    final AudioPlayerActivity activity;

    AudioPlayerRunnable(AudioPlayerActivity audioPlayerActivity) {
        this.activity = audioPlayerActivity;
    }

    @Override
    public final void run() {
        this.activity.onSongChanged();
    }
}
