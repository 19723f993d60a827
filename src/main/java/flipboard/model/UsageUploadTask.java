/*
 * Background task that sends one usage event. When the data-use dialog flag is set, the event is
 * only put on the usage manager's queue. Otherwise it is written as a one-record file in the usage
 * storage directory and uploaded at once. If anything fails, it falls back to the queue, and the
 * file is deleted afterwards.
 */
package flipboard.model;

import android.os.AsyncTask;
import android.os.Looper;

import flipboard.service.FlipboardManager;
import flipboard.usage.UsageClient;
import flipboard.usage.UsageManager;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class UsageUploadTask extends AsyncTask {
    final UsageEvent usageEvent;

    UsageUploadTask(UsageEvent usageEvent) {
        this.usageEvent = usageEvent;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        UsageEvent usageEvent = this.usageEvent;
        UsageManager usageManager = UsageClient.instance.usageManager;
        // Running on the main thread only logs a warning, except during logout, when it throws.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (FlipboardManager.instance.isLoggingOut) {
                throw new RuntimeException("Wrong thread. This method does network calls, so don't run it on the UI thread");
            }
            FlipLog.MAIN.warn("Wrong thread. This method does network calls, so don't run it on the UI thread");
        }
        File file = null;
        if (FlipboardManager.instance.showDataUseDialog) {
            usageManager.queueEvent(usageEvent);
        } else {
            try {
                // The file name joins the event's action, its category and the current time in
                // milliseconds.
                file = new File(usageManager.storage.directory, StringUtil.format("highprio-%s-%s-%s.json", usageEvent.eventAction, usageEvent.eventCategory, Long.valueOf(System.currentTimeMillis())));
                RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                try {
                    // Writes a header, one record holding the event's JSON text, then a footer.
                    // The file is closed even if a write fails.
                    UsageManager.writeHeader(randomAccessFile);
                    UsageManager.writeRecord(randomAccessFile, usageEvent.toString().getBytes());
                    UsageManager.writeFooter(randomAccessFile);
                } finally {
                    randomAccessFile.close();
                }
                try {
                    usageManager.uploadFile(file);
                } catch (IOException e) {
                    usageManager.queueEvent(usageEvent);
                    FlipLog.MAIN.warn("Failed to upload high priority usage right away, putting it on the normal schedule", e);
                } finally {
                    file.delete();
                }
            } catch (Exception e) {
                FlipLog.MAIN.warn(e);
                usageManager.queueEvent(usageEvent);
                if (file != null) {
                    file.delete();
                }
            }
        }
        return null;
    }
}
