package flipboard.activities;

/**
 * Refreshes the audio player UI when run.
 */
final class AudioStoppedStateRunnable
    implements Runnable
{

    final AudioPlayerActivity activity;

    AudioStoppedStateRunnable(AudioPlayerActivity audioplayeractivity)
    {
        activity = audioplayeractivity;
    }

    @Override
    public final void run()
    {
        activity.showStoppedState();
    }
}
