/*
 * Determines once per process how YouTube videos can be played and caches the answer in status.
 * The first isAvailable or getStatus call asks the YouTube player library whether its API service
 * is usable, and otherwise checks whether the YouTube app package is installed. MediaLauncher uses
 * isAvailable to choose the YouTube player screen and getStatus to classify usage.
 */
package flipboard.util;

import android.content.pm.PackageManager;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

import flipboard.app.FlipboardApplication;

public final class YouTubeSupport {
    public static final FlipLog tag = FlipLog.getLogger("youtube");
    // -1 unchecked, 0 no YouTube, 1 YouTube app only, 2 YouTube API service available
    private static int status = -1;

    public static boolean isAvailable() {
        checkStatus();
        return status == 2;
    }

    public static int getStatus() {
        checkStatus();
        return status;
    }

    private static void checkStatus() {
        // Only the first call probes; later calls reuse the cached value, a 0 result included.
        if(status == -1) {
            if(YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(FlipboardApplication.instance).equals(YouTubeInitializationResult.SUCCESS)) {
                status = 2;
            } else {
                PackageManager packageManager = FlipboardApplication.instance.getPackageManager();

                try {
                    packageManager.getPackageInfo("com.google.android.youtube", 1);
                    status = 1;
                } catch (PackageManager.NameNotFoundException e) {
                    status = 0;
                }
            }
        }

    }

    public static com.google.android.youtube.player.j createPlayer(com.google.android.youtube.player.h listener) {
        com.google.android.youtube.player.j player = new com.google.android.youtube.player.j();
        player.a = com.google.android.youtube.player.internal.c.a("YOUR_YOUTUBE_DEVELOPER_KEY", "Developer key cannot be null or empty");
        player.b_3 = listener;
        player.a();
        return player;
    }
}
