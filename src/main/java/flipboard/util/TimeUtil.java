package flipboard.util;

import android.content.Context;
import android.text.format.DateUtils;

/** Time display helpers. */
public final class TimeUtil {

    private TimeUtil() {
    }

    /** The time (ms) relative to now, e.g. "5 minutes ago". */
    public static String formatRelativeTime(Context context, long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
