package flipboard.gui.item;

import flipboard.service.audio.AudioState;

// Maps each AudioState value to the case handled in AudioUpdateRunnable.
final class AudioStateSwitchMap {
    /**
     * One slot per AudioState value (they run from 1 to BUFFERING). Slots never assigned stay 0,
     * which means the default branch.
     */
    static final int[] stateCases = new int[AudioState.BUFFERING];

    static {
        // Each guard lets a missing constant leave its slot at 0 instead of failing class
        // initialization.
        try {
            stateCases[AudioState.PLAYING - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateCases[AudioState.PAUSED - 1] = 2;
        } catch (NoSuchFieldError e) {}
        // A stopped player (paused, stopped, failed or gone, as SectionAudioListener reports it)
        // shows the play button again, as a paused one does.
        try {
            stateCases[AudioState.STOPPED - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateCases[AudioState.BUFFERING - 1] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
