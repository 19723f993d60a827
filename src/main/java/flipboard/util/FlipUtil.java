/*
 * Stateless helpers used across the app: null-tolerant comparisons, string and URL handling, SHA-1
 * hex digests, human-readable time and file-size text, compression, clamping and JSON
 * pretty-printing. The only shared state is the compiled URL_PATTERN, which findUrls and stripUrls
 * both use. The three time formatters measure elapsed milliseconds and also count calendar days
 * with Time.getJulianDay in each moment's local offset. formatTimeShort uses that day count to
 * choose between formatRelativeTime and formatTimeAgo.
 */
package flipboard.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import flipboard.app.R;
import flipboard.model.Picture;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

/** Misc utils. */
public final class FlipUtil {
    static Pattern URL_PATTERN = Pattern.compile(
            "\\b(([\\w-]+://?|www[.])[^\\s()<>]+(?:\\([\\w\\d]+\\)|([^[:punct:]\\s]|/)))");

    /** Better String.equals(String). */
    public static boolean isEqual(String str1, String str2) {
        return (str1 == null ? str2 == null : str1.equals(str2));
    }

    /**
     * Same null rule as the String overload. When obj1 is non-null, its equals decides.
     */
    public static boolean isEqual(Object obj1, Object obj2) {
        return (obj1 == null ? obj2 == null : obj1.equals(obj2));
    }

    public static boolean isSameItem(Picture pic1, Picture pic2) {
        if (pic1 == null) {
            return pic2 == null;
        }
        if (pic2 == null) {
            return false;
        }

        // Two non-null pictures match only when both best URLs exist and are equal. Two pictures
        // that both lack a URL count as different, while two null pictures count as the same.
        String url1 = pic1.getBestUrl();
        String url2 = pic2.getBestUrl();
        return url1 != null && url2 != null && url1.equals(url2);
    }

    /** Returns true if str is null or consists of only whitespace characters */
    public static boolean isBlank(String str) {
        // trim strips every character at or below the space character, so a string of only control
        // characters also counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Unlike isBlank, nothing is trimmed here, so "  " is not empty.
     */
    public static boolean isNullOrEmpty(CharSequence s) {
        if (s == null)
            return true;

        return s.length() == 0;
    }

    /** Compare two strings, ignoring any case or space discrepancies */
    public static boolean equalsIgnoringSpacesAndCase(String s1, String s2) {
        // Two cursors walk the strings. On a mismatch, a space on one side is skipped by stepping
        // the other cursor back one place. Example: "New York" against "newyork": ' ' meets 'y',
        // pos2 steps back, and 'Y' is compared with 'y' next. Both cursors must reach their ends,
        // so a leftover trailing space gives false. Null input throws NullPointerException.
        int pos1, pos2, len1, len2;
        pos1 = pos2 = 0;
        len1 = s1.length();
        len2 = s2.length();
        while (pos1 < len1 && pos2 < len2) {
            char c1 = s1.charAt(pos1++), c2 = s2.charAt(pos2++);
            if (c1 != c2) {
                if (c1 == ' ') {
                    --pos2;
                } else if (c2 == ' ') {
                    --pos1;
                } else if (Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                    return false;
                }
            }
        }
        return pos1 == len1 && pos2 == len2;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Get a string from a byte buffer in UTF-8 encoding */
    public static String bytesToUtf8(byte[] bytes) {
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public static String toStringOrNull(Object obj) {
        return obj != null ? obj.toString() : null;
    }

    /**
     * Reads four bytes big-endian. The &0xFF mask stops sign extension; without it, the byte 0xFF
     * would widen to -1 and corrupt the sum.
     */
    private static int readInt(byte[] buffer, int offset) {
        return
                ((buffer[0+offset]&0xFF)<<24) +
                ((buffer[1+offset]&0xFF)<<16) +
                ((buffer[2+offset]&0xFF)<<8) +
                ((buffer[3+offset]&0xFF)<<0);
    }

    public static String sha1Hex(String s) {
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding. The 20-byte digest is printed as five 32-bit words of eight hex digits
            // each.
            byte[] bytes = s.getBytes();
            MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
            messagedigest.update(bytes, 0, bytes.length);
            byte[] buffer = messagedigest.digest();
            return StringUtil.format("%08x%08x%08x%08x%08x",
                    readInt(buffer, 0),
                    readInt(buffer, 4),
                    readInt(buffer, 8),
                    readInt(buffer, 12),
                    readInt(buffer, 16));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA1: " + e.getMessage());
        }
    }

    /**
     * Much like {@link Character#isValidCodePoint(int)} except that we treat
     * UTF-16 high and low surrogates as invalid code points and accept
     * code points only up to U+2FFFF.
     */
    public static boolean isValidCodePoint(int codePoint) {
        // Example: 0xD800 is rejected as a surrogate, 0x1F600 is accepted, and 0x30000 is rejected
        // for being above 0x2FFFF.
        return ((codePoint < Character.MIN_SURROGATE || codePoint > Character.MAX_SURROGATE) &&
                (codePoint <= 0x2FFFF));
    }

    public static CharSequence formatDateTime(Context context, long when) {
        return DateUtils.formatDateTime(context, when, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static CharSequence formatElapsed(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    public static CharSequence formatRelativeTime(Context context, long when) {
        // Branches are tried in order: at most one minute, then under an hour, then the same
        // calendar day, then the previous calendar day, then N days. A time in the future gives
        // zero or negative minutes and lands in the first branch. Example: 90 minutes ago on the
        // same day gives minsSince 90 and hoursSince 1, hence the one-hour string. Three hours ago
        // across midnight gives daysSince 1 and the one-day string.
        long now = System.currentTimeMillis();
        long timeSince = now - when;
        long minsSince = timeSince / DateUtils.MINUTE_IN_MILLIS;
        long hoursSince = timeSince / DateUtils.HOUR_IN_MILLIS;

        // One of the things we want from the Julian day is "what day of the year is it"
        Time whenTime = new Time();
        whenTime.set(when);
        Time nowTime = new Time();
        nowTime.set(now);
        // Each moment is converted with its own offset, so these are local day numbers. Their
        // difference counts midnights crossed, not 24-hour blocks.
        int whenDay = Time.getJulianDay(when, whenTime.gmtoff);
        int nowDay = Time.getJulianDay(now, nowTime.gmtoff);
        long daysSince = nowDay - whenDay;

        String relativeTime;
        if (minsSince <= 1) {
            relativeTime = context.getString(R.string._1_min);
        } else if (hoursSince < 1) {
            relativeTime = StringUtil.format(context.getString(R.string.n_mins_format), minsSince);
        } else if (daysSince == 0) {
            if (hoursSince == 1) {
                relativeTime = context.getString(R.string._1_hour);
            } else {
                relativeTime = StringUtil.format(context.getString(R.string.n_hours_format), hoursSince);
            }
        } else if (daysSince == 1) {
            relativeTime = context.getString(R.string._1_day);
        } else {
            relativeTime = StringUtil.format(context.getString(R.string.n_days_format), daysSince);
        }

        return relativeTime;
    }

    /** Compute the difference between a previous time and a current time stamp and return a
      * readable representation of the interval.
      */
    public static CharSequence formatTimeAgo(Context context, long when) {
        long now = System.currentTimeMillis();
        long timeSince = now - when;
        long minsSince = timeSince / DateUtils.MINUTE_IN_MILLIS;
        long hoursSince = timeSince / DateUtils.HOUR_IN_MILLIS;

        // One of the things we want from the Julian day is "what day of the year is it"
        Time whenTime = new Time();
        whenTime.set(when);
        Time nowTime = new Time();
        nowTime.set(now);
        int whenDay = Time.getJulianDay(when, whenTime.gmtoff);
        int nowDay = Time.getJulianDay(now, nowTime.gmtoff);
        long daysSince = nowDay - whenDay;

        String relativeTime;
        // Example: 3 minutes gives "just now", 40 minutes the minutes format with 40, and 3 hours
        // on the same day the hours format with 3. The previous day gives "yesterday", 2 to 6 days
        // back the weekday, under 365 days an abbreviated month without the year, and older times
        // an abbreviated month date.
        if (timeSince < 5 * DateUtils.MINUTE_IN_MILLIS) {
            relativeTime = context.getString(R.string.just_now);
        } else if (minsSince < 60) {
            if (minsSince == 1) {
                relativeTime = context.getString(R.string._1_minute_ago);
            } else {
                relativeTime = StringUtil.format(context.getString(R.string.n_minutes_ago_format), minsSince);
            }
        } else if (daysSince == 0) {
            if (hoursSince == 1) {
                relativeTime = context.getString(R.string._1_hour_ago);
            } else {
                relativeTime = StringUtil.format(context.getString(R.string.n_hours_ago_format), hoursSince);
            }
        } else if (daysSince == 1) {
            relativeTime = context.getString(R.string.yesterday);
        } else if (daysSince < 7) {
            relativeTime = DateUtils.formatDateTime(context, when, DateUtils.FORMAT_SHOW_WEEKDAY);
        } else if (daysSince < 365) {
            relativeTime = DateUtils.formatDateTime(context, when,
                    DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR);
        } else {
            relativeTime = DateUtils.formatDateTime(context, when,
                    DateUtils.FORMAT_ABBREV_MONTH);
        }

        return relativeTime;
    }

    /** Relative time within five days, otherwise the time-ago format. */
    public static CharSequence formatTimeShort(Context context, long when) {
        // Example: 4 calendar days back uses formatRelativeTime, which gives N days. 6 days back
        // uses formatTimeAgo, which shows the weekday.
        long now = System.currentTimeMillis();
        // One of the things we want from the Julian day is "what day of the year is it"
        Time whenTime = new Time();
        whenTime.set(when);
        Time nowTime = new Time();
        nowTime.set(now);
        int whenDay = Time.getJulianDay(when, whenTime.gmtoff);
        int nowDay = Time.getJulianDay(now, nowTime.gmtoff);
        long days = nowDay - whenDay;
        if (days <= 5) {
            return formatRelativeTime(context, when);
        } else {
            return formatTimeAgo(context, when);
        }
    }

    /** Format a file size in a user friendly way. */
    public static String formatFileSize(long sizeBytes) {
        // Each unit has two bands. Ten or more of the unit prints whole units, truncated by
        // integer division; 1 up to 10 prints one decimal. Example: 1536 gives "1.5KB", 5000 gives
        // "4.9KB", and 150000 gives "146KB". The whole-KB band starts at 100 KB, so 51200 gives
        // "50.0KB". Values under 1024, negatives included, print as bare numbers without a unit.
        String unit;
        if (sizeBytes >= 10L * 1024 * 1024 * 1024 * 1024) {
            long divisor = 1024 * 1024 * 1024 * 1024L;
            sizeBytes /= divisor;
            unit = "TB";
            return StringUtil.format("%d"+unit, sizeBytes);

        } else if (sizeBytes >= 1024 * 1024 * 1024 * 1024L) {
            long divisor = 1024 * 1024 * 1024 * 1024L;
            unit = "TB";
            return StringUtil.format("%.1f"+unit, sizeBytes / (float) divisor);

        } else if (sizeBytes >= 10 * 1024 * 1024 * 1024L) {
            long divisor = 1024 * 1024 * 1024L;
            sizeBytes /= divisor;
            unit = "GB";
            return StringUtil.format("%d"+unit, sizeBytes);

        } else if (sizeBytes >= 1024 * 1024 * 1024L) {
            long divisor = 1024 * 1024 * 1024L;
            unit = "GB";
            return StringUtil.format("%.1f"+unit, sizeBytes / (float) divisor);

        } else if (sizeBytes >= 10 * 1024 * 1024L) {
            long divisor = 1024 * 1024L;
            sizeBytes /= divisor;
            unit = "MB";
            return StringUtil.format("%d"+unit, sizeBytes);

        } else if (sizeBytes >= 1024 * 1024) {
            long divisor = 1024 * 1024L;
            unit = "MB";
            return StringUtil.format("%.1f"+unit, sizeBytes / (float) divisor);

        } else if (sizeBytes >= 100 * 1024L) {
            long divisor = 1024L;
            sizeBytes /= divisor;
            unit = "KB";
            return StringUtil.format("%d"+unit, sizeBytes);

        } else if (sizeBytes >= 1024L) {
            long divisor = 1024L;
            unit = "KB";
            return StringUtil.format("%.1f"+unit, sizeBytes / (float) divisor);

        } else {
            unit = "";
            if (sizeBytes == 0) {
                return "0"+unit;
            } else {
                return StringUtil.format("%d"+unit, sizeBytes);
            }
        }
    }

    /** Return (2^N >= val) */
    public static int nextPowerOfTwo(int val) {
        // Example: val 5 gives highestOneBit(4) = 4, shifted to 8. Val 8 gives highestOneBit(7) =
        // 4, also 8.
        return Integer.highestOneBit(val - 1) << 1;
    }

    /**
     * Text shorter than maxLen comes back unchanged. Otherwise the cut goes at the last space at
     * or before maxLen when that space lies between maxLen/2 and maxLen-4; if not, the text is cut
     * hard at maxLen-3. Either way an ellipsis character is added. Example: maxLen 20 and "the
     * quick brown foxes jump" have a space at 15, giving "the quick brown…".
     */
    public static String ellipsize(String text, int maxLen) {
        if (text == null || text.length() < maxLen) {
            return text;
        }

        int index = text.lastIndexOf(' ', maxLen);
        if (index >= maxLen / 2 && index+3 < maxLen) {
            return text.substring(0, index) + "\u2026";
        } else {
            return text.substring(0, maxLen-3) + "\u2026";
        }
    }

    public static byte[] deflate(byte[] buf) {
        // finish() marks the input complete, so deflate keeps producing output until finished() is
        // true. Each pass copies the bytes placed in the 1 KB buffer. end() frees the native zlib
        // memory. The output is in zlib format, because the default Deflater wraps it.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(buf);
        deflater.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] temp = new byte[1024];
        while (!deflater.finished()) {
            baos.write(temp, 0, deflater.deflate(temp));
        }
        deflater.end();
        return baos.toByteArray();
    }

    /** Return a capitalized version of the string. */
    public static String capitalize(String text) {
        if (text == null || text.length() <= 0) {
            return text;
        }
        // Only the first character changes, and it is uppercased in the default locale.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * The set drops duplicate matches and keeps no order. Null text throws.
     */
    public static Set<String> findUrls(String text, int minimumLengthToInclude) {
        Set<String> urls = new HashSet<String>();
        Matcher m = URL_PATTERN.matcher(text);
        while (m.find()) {
            if (m.group().length() >= minimumLengthToInclude) {
                urls.add(m.group());
            }
        }
        return urls;
    }

    /** Remove all URLs in the text. */
    public static String stripUrls(String text) {
        // Whitespace around each removed URL stays in place.
        return URL_PATTERN.matcher(text).replaceAll("");
    }

    /** Ensure value is between the two values by clamping if necessary.
     * The values can be in either order
     */
    public static float clampFloat(float value, float end1, float end2) {
        float end;
        float start;
        // Example: clampInt(15, 10, 0) swaps the ends to 0 and 10 and returns 10.
        if (end1 < end2) {
            start = end1;
            end = end2;
        } else {
            start = end2;
            end = end1;
        }
        return Math.max(start, Math.min(value, end));
    }

    /** Ensure value is between the two values by clamping if necessary.
     * The values can be in either order
     */
    public static int clampInt(int value, int end1, int end2) {
        int end;
        int start;
        if (end1 < end2) {
            start = end1;
            end = end2;
        } else {
            start = end2;
            end = end1;
        }
        return Math.max(start, Math.min(value, end));
    }

    /** Return a JSON debug representation of an object. */
    public static String toPrettyJson(Object src) {
        String jsonStr = src.toString();
        return formatJson(jsonStr);
    }

    private static String formatJson(String str) {
        // Expect a single line JSON object
        try {
            // Indents by 8 spaces per level. Text that is not a JSON object prints a stack trace,
            // and the input comes back unchanged.
            str = new JSONObject(str).toString(8);
            // Undo escaping of slashes on pretty print
            str = str.replaceAll("\\\\/", "/");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    /* Return the max value of a set of integers */
    public static int maxOf(int... values) {
        // With no arguments, Integer.MIN_VALUE is returned.
        int val = Integer.MIN_VALUE;
        for (int i = 0; i < values.length; i++) {
            val = Math.max(val, values[i]);
        }
        return val;
    }
}
