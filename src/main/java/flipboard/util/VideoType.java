package flipboard.util;

/**
 * How a video is played, as MediaLauncher classifies it for usage logging
 * (see MediaLauncher.usageTypeName for the logged names).
 */
public final class VideoType {
    public static final int NATIVE = 0;
    public static final int WEBVIEW = 1;
    public static final int EMBEDDED_WEBVIEW = 2;
    public static final int YOUTUBE = 3;
    public static final int YOUTUBE_API = 4;
    public static final int YOUTUBE_APP = 5;
    public static final int YOUTUBE_WEBVIEW = 6;

    private VideoType() {
    }
}
