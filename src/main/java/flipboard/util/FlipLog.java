/*
 * Named loggers that filter messages by level and an enabled flag, add a level prefix, and write
 * the text to the Android log in slices of at most 2048 characters. Loading the class makes
 * CrashHandler the process-wide default uncaught-exception handler and keeps the handler it
 * replaced in defaultHandler, so a crash can be passed on. getLogger creates loggers on first
 * request and caches them by name under the class lock. MAIN is built directly and never goes into
 * that cache. DEBUG messages pass the filters, but emit writes nothing for them, so only INFO,
 * WARN and ERROR reach the Android log.
 */
package flipboard.util;

import android.util.Log;

import flipboard.io.Analytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** API for debug logging. */
public final class FlipLog {
    // The main application logger. Use this logger unless you have
    // a special need.
    public static final FlipLog MAIN = new FlipLog("main", LogLevel.DEBUG, true);

    /**
     * Holds only loggers made by getLogger, so getLoggerNames never lists "main".
     */
    static final Map<String, FlipLog> loggers = new HashMap<String, FlipLog>();
    /**
     * Read before the static block below replaces the default. If the order were swapped, this
     * field would capture CrashHandler itself, and CrashHandler would forward to itself.
     */
    static final Thread.UncaughtExceptionHandler defaultHandler =
        Thread.getDefaultUncaughtExceptionHandler();
    static {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * Loggers made here get CUSTOM, the lowest ordinal, so every level passes the level check.
     * They start disabled until setEnabled(true) is called. Repeated calls with the same name
     * return the same instance.
     */
    public static synchronized FlipLog getLogger(String name) {
        FlipLog logger = loggers.get(name);
        if (logger == null) {
            logger = new FlipLog(name, LogLevel.CUSTOM, false);
            loggers.put(name, logger);
        }
        return logger;
    }

    /** Return list of all loggers sorted by name. */
    public static synchronized Collection<String> getLoggerNames() {
        // The keys are copied into a new list so it can be sorted without touching the map.
        List<String> names = new ArrayList<String>(loggers.keySet());
        Collections.sort(names);
        return names;
    }

    final String name;
    /**
     * A message passes only when its ordinal is at least this one (CUSTOM 0, DEBUG 1, INFO 2, WARN
     * 3, ERROR 4).
     */
    final LogLevel level;
    public boolean enabled;

    private FlipLog(String name, LogLevel level, boolean enabled) {
        this.name = name;
        this.level = level;
        this.enabled = enabled;
    }
    /**
     * Returns this for chaining. The on/off notice goes out only when the flag actually changes,
     * and it is emitted at DEBUG, which emit does not write.
     */
    public final FlipLog setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            emit(LogLevel.DEBUG, StringUtil.format("%s: logging %s",
                    name, (enabled ? "on" : "off")));
        }
        return this;
    }

    synchronized void log(LogLevel msgLevel, String fmt, Object... args) {
        // Example: MAIN has level DEBUG, so a CUSTOM message (0) is dropped, while DEBUG (1) and
        // above pass when enabled.
        if (msgLevel.ordinal() >= level.ordinal() && enabled) {
            String msg = StringUtil.format(fmt, args);
            // Other loggers put their name before the prefix, e.g. "metering: [WARN:3] text"; main
            // gives "[WARN:3] text".
            if (!name.equals("main")) {
                msg = StringUtil.format("%s: [%s:%d] %s", name, msgLevel, msgLevel.ordinal(), msg);
            } else {
                msg = StringUtil.format("[%s:%d] %s", msgLevel, msgLevel.ordinal(), msg);
            }
            emit(msgLevel, msg);
        }
    }

    /**
     * Example: a 5000-character message goes out as slices of 2048, 2048 and 904. An empty message
     * writes nothing. DEBUG and CUSTOM slices reach no case and are skipped.
     */
    private static void emit(LogLevel level, String msg) {
        int length = msg.length();
        int offset = 0;
        while (offset < length) {
            int available = length - offset;
            int ldSize = 2048;
            int count = available < ldSize ? available : ldSize;
            String ldMsg = msg.substring(offset, offset + count);
            switch (level) {
            case DEBUG:
                break;
            case INFO:
                Log.i("flip", ldMsg);
                break;
            case WARN:
                Log.w("flip", ldMsg);
                break;
            case ERROR:
                Log.e("flip", ldMsg);
                break;
            }
            offset += count;
        }
    }

    public final void warn(String fmt, Object... args) {
        log(LogLevel.WARN, fmt, args);
    }
    public final void error(String fmt, Object... args) {
        log(LogLevel.ERROR, fmt, args);
    }

    public final void warn(Throwable t) {
        log(LogLevel.WARN, "%-e", t);
    }
    public final void error(Throwable t) {
        log(LogLevel.ERROR, "%-E", t);

        // Report the exception to analytics
        if (enabled && Analytics.instance != null) {
            Analytics.instance.logException(t);
        }
    }

    public final void d(String fmt, Object... args) {
        log(LogLevel.DEBUG, fmt, args);
    }
    public final void info(String fmt, Object... args) {
        log(LogLevel.INFO, fmt, args);
    }

    // Logging API for the "flipapi" tag
    public static void logApi(LogLevel level, String fmt, Object... args) {
        // Checks no enabled flag or level: every call is formatted, split into the same
        // 2048-character slices, and written under "flipapi", with DEBUG again dropped.
        String msg = StringUtil.format(fmt, args);
        msg = StringUtil.format("[%s:%d] %s", level, level.ordinal(), msg);

        int length = msg.length();
        int offset = 0;
        while (offset < length) {
            int count = Math.min(length - offset, 2048);
            String ldMsg = msg.substring(offset, offset + count);
            switch (level) {
            case DEBUG:
                break;
            case INFO:
                Log.i("flipapi", ldMsg);
                break;
            case WARN:
                Log.w("flipapi", ldMsg);
                break;
            case ERROR:
                Log.e("flipapi", ldMsg);
                break;
            }
            offset += count;
        }
    }

    /**
     * Keeps the last size characters, with "****" before them when the string is longer and "*"
     * otherwise. Example with size 4: "abcdefgh" gives "****efgh", "abc" gives "*abc", and null
     * gives "n/a".
     */
    public static String maskSecret(int size, String str) {
        if (str == null) {
            return "n/a";
        }
        String suffix;
        if (str.length() > size) {
            suffix = str.substring(str.length()-size, str.length());
        } else {
            suffix = str;
        }
        return (str.length() <= size) ? "*" + suffix : "****" + suffix;
    }
}
