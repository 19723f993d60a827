package flipboard.util;

import android.content.SharedPreferences;

import flipboard.io.Analytics;
import flipboard.service.FlipboardManager;

/** Application error handler. */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Needs Analytics.instance and FlipboardManager.instance to be set. commit() writes
     * synchronously before the process ends. The one-second sleep gives reporting time before the
     * prior handler runs.
     */
    @Override
    public final void uncaughtException(Thread t, Throwable err) {
        // Log the exception and report the crash
        FlipLog.MAIN.log(LogLevel.ERROR, "%-E", err);
        Analytics.instance.logCrash(t, err, true);

        // Record the crash time and reset the happy-user counters
        FlipboardManager manager = FlipboardManager.instance;
        SharedPreferences.Editor editor = manager.preferences.edit();
        editor.putLong("happy_user_key_last_crash", System.currentTimeMillis());
        editor.remove("happy_user_key_flips_since_last_crash");
        editor.remove("happy_user_key_detail_views_since_last_crash");
        editor.commit();

        // Wait briefly before passing the exception on
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // Ignore
        }

        // Forward event to the default handler, when there was one
        if (FlipLog.defaultHandler != null) {
            FlipLog.defaultHandler.uncaughtException(t, err);
        }
    }
}
