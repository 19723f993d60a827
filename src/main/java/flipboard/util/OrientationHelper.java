package flipboard.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import flipboard.model.FeedItem;

/** Finds the orientation a detail screen opened from an activity must keep. */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    /** The lock the activity asked for; the detail screen of the item keeps the same. */
    public static OrientationLock getOrientationLock(Activity activity, FeedItem item) {
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return OrientationLock.PORTRAIT;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return OrientationLock.LANDSCAPE;
            default:
                return OrientationLock.NONE;
        }
    }
}
