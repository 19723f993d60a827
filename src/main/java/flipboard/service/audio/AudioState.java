package flipboard.service.audio;

/**
 * Playback states of an audio item as the views show it. The values start at 1.
 */
public final class AudioState {
    public static final int STOPPED = 1;
    public static final int READY = 2;
    public static final int PLAYING = 3;
    public static final int PAUSED = 4;
    public static final int BUFFERING = 5;

    private AudioState() {
    }
}
