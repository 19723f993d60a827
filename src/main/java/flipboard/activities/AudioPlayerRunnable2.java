package flipboard.activities;

/**
 * Refreshes the audio player UI when run.
 */
final class AudioPlayerRunnable2
    implements Runnable
{

    final AudioPlayerActivity activity;

    AudioPlayerRunnable2(AudioPlayerActivity audioplayeractivity)
    {
        activity = audioplayeractivity;
    }

    @Override
    public final void run()
    {
        activity.showStoppedState();
    }
}
