/*
 * Maps each audio player event to one AudioState and pushes that state, with the audio manager's
 * current item, to every page in the section's flip view. Player errors may show a failure toast.
 * Becoming active or inactive also switches the activity's volume stream and queues a scrubber
 * refresh on the main thread.
 */
package flipboard.gui.section;

import android.content.Context;
import android.media.AudioManager;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.io.NetworkUtil;
import flipboard.service.audio.AudioState;
import flipboard.service.audio.PlayerEvent;
import flipboard.service.audio.PlayerState;
import flipboard.util.Observer;

public final class SectionAudioListener implements Observer {
    final SectionFragment section;

    public SectionAudioListener(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onChanged(Object o, Object arg, Object data) {
        PlayerEvent playerEvent = (PlayerEvent) arg;
        final Context activity = section.getActivity();
        // STOPPED is the fallback for any event the switch does not set, including
        // AUDIO_BECAME_INACTIVE. For example, AUDIO_BECAME_ACTIVE gives READY when there is a
        // current song that is paused, and STOPPED otherwise.
        int audioState = AudioState.STOPPED;
        switch (playerEvent) {
            case MEDIAPLAYERSERVICE_UNREACHABLE:
                audioState = AudioState.STOPPED;
                break;
            case SONG_CHANGED:
                audioState = AudioState.READY;
                break;
            case PLAYER_ERROR:
                // The toast appears only while the host activity is resumed. The offline check
                // chooses the check-your-connection message over the generic unable-to-play one.
                if (activity instanceof FlipboardActivity) {
                    FlipboardActivity hostActivity = (FlipboardActivity) activity;
                    if (hostActivity.resumed) {
                        if (!NetworkUtil.NetworkStatus.isOnline()) {
                            FlipboardToast.showFailure(hostActivity, activity.getString(R.string.audio_error_message_check_internet_connection));
                        } else {
                            FlipboardToast.showFailure(hostActivity, activity.getString(R.string.audio_error_title_unable_to_play_item));
                        }
                    }
                }
                audioState = AudioState.STOPPED;
                break;
            // Here and in the next case the host must be the app's activity type, since it is cast
            // without a check. STREAM_MUSIC makes the hardware volume keys adjust media volume.
            case AUDIO_BECAME_ACTIVE:
                ((FlipboardActivity) activity).setVolumeControlStream(AudioManager.STREAM_MUSIC);
                if (section.audioManager.hasCurrentSong() && section.audioManager.isPaused()) {
                    audioState = AudioState.READY;
                }
                section.service.runOnMainThread(new AudioActiveRefreshTask(this));
                break;
            case AUDIO_BECAME_INACTIVE:
                ((FlipboardActivity) activity).setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                section.service.runOnMainThread(new AudioInactiveRefreshTask(this));
                break;
            case PLAYERSTATE_CHANGED:
                switch ((PlayerState) data) {
                    case STARTED:
                        audioState = AudioState.PLAYING;
                        break;
                    case PREPARED:
                        audioState = AudioState.READY;
                        break;
                    default:
                        audioState = AudioState.STOPPED;
                        break;
                }
                break;
        }

        // Pages are updated only when the flip view exists, and each flippable child must be a
        // SectionPageView.
        if (section.flipView != null) {
            for (FlipViewEvent child : section.flipView.getFlippableViews()) {
                ((SectionPageView) child.getChild()).updateAudioItem(audioState, section.audioManager.getCurrentItem());
            }
        }
    }
}
