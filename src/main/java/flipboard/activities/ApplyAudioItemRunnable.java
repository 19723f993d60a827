/*
 * Runnable that holds a PlayerState captured at construction and passes it to
 * AudioPlayerActivity.handlePlayerState when run, so the state update happens on whichever thread
 * runs it.
 */
package flipboard.activities;

import flipboard.service.audio.PlayerState;

final class ApplyAudioItemRunnable
    implements Runnable
{

    final AudioPlayerActivity activity;
    final PlayerState playerState;

    ApplyAudioItemRunnable(AudioPlayerActivity audioplayeractivity, PlayerState playerstate)
    {
        activity = audioplayeractivity;
        playerState = playerstate;
    }

    @Override
    public final void run()
    {
        activity.handlePlayerState(playerState);
    }
}
