/*
 * Toggles playback of the tablet's audio item on tap, choosing the action from the tablet's
 * current audio state. It then makes sure the hosting section fragment observes the audio manager,
 * and refreshes that fragment's scrubber. A tap does nothing when the tablet has no audio player.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.SectionTabletActivity;
import flipboard.gui.section.SectionAudioListener;
import flipboard.gui.section.SectionFragment;
import flipboard.service.audio.AudioPlayer;
import flipboard.service.audio.AudioState;

final class AudioPlayClickListener implements android.view.View.OnClickListener {
    final AudioItemTablet tablet;

    AudioPlayClickListener(AudioItemTablet audioitemtablet) {
        super();
        tablet = audioitemtablet;
    }

    @Override
    public final void onClick(View view) {
        if(tablet.audioPlayer != null) {
            // Buffering stops the player rather than pausing it, and playing pauses it. Any other
            // state starts playback of this item within its section.
            if(tablet.audioState == AudioState.BUFFERING) {
                tablet.audioPlayer.stop("bufferingFromTimeline");
                AudioPlayer.logUsage("timeline_buffering");
            } else
            if(tablet.audioState == AudioState.PLAYING) {
                tablet.audioPlayer.pause("pauseFromTimeline");
                AudioPlayer.logUsage("timeline_play");
            } else {
                tablet.audioPlayer.play(tablet.item, tablet.section, "playFromTimeline");
                AudioPlayer.logUsage("timeline_pause");
            }
            if(tablet.getContext() instanceof SectionTabletActivity) {
                SectionTabletActivity sectiontabletactivity = (SectionTabletActivity)tablet.getContext();
                if(sectiontabletactivity.sectionFragment != null) {
                    SectionFragment sectionfragment = sectiontabletactivity.sectionFragment;
                    // The listener is created once and kept on the fragment, so repeated taps do
                    // not register duplicate observers. Without an audio manager, nothing is
                    // registered.
                    if(sectionfragment.audioManager != null && sectionfragment.audioListener == null) {
                        sectionfragment.audioListener = new SectionAudioListener(sectionfragment);
                        sectionfragment.audioManager.addObserver(sectionfragment.audioListener);
                    }
                    // The scrubber is refreshed whenever the fragment exists, even when no
                    // listener was added on this tap.
                    sectiontabletactivity.sectionFragment.refreshScrubber();
                }
            }
            return;
        } else {
            return;
        }
    }
}
