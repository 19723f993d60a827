package flipboard.gui;

/**
 * What an FLBitmapView is doing, which decides its layer type: FADE (fading in, software layer),
 * MOVIE (playing, hardware layer), NONE and IDLE (no layer).
 */
public final class ImageLayerState {
    public static final int NONE = 0;
    public static final int FADE = 1;
    public static final int MOVIE = 2;
    public static final int IDLE = 3;

    private ImageLayerState() {
    }
}
