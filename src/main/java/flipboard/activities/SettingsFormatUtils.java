package flipboard.activities;

/**
 * Number helpers for settings values given in milliseconds.
 */
public final class SettingsFormatUtils {
    // Formats a duration in milliseconds as [h:]m:ss
    public static String formatDuration(long duration) {
        String str;
        int hours = (int) (duration / 3600000);
        int minutes = ((int) (duration % 3600000)) / 60000;
        int seconds = (int) (((duration % 3600000) % 60000) / 1000);
        StringBuilder append = new StringBuilder().append(hours > 0 ? hours + ":" : "").append(minutes).append(":");
        if (seconds < 10) {
            str = "0" + seconds;
        } else {
            str = String.valueOf(seconds);
        }
        return append.append(str).toString();
    }

    // Takes the given percentage of a millisecond value, rounded down to whole seconds
    public static int scaleByPercent(int percent, int value) {
        return ((int) ((((double) percent) / 100.0d) * ((double) (value / 1000)))) * 1000;
    }
}
