/*
 * Timer task that writes an hprof heap dump into the given directory, then posts
 * HeapDumpDoneRunnable to the main thread to close the dialog and report.
 */
package flipboard.activities;

import android.os.Debug;

import flipboard.gui.dialog.DismissableDialog;

import java.io.IOException;
import java.util.TimerTask;

final class HeapDumpTask extends TimerTask {
    final DebugMenuClickListener parent;
    final String path;
    final DismissableDialog dialog;

    HeapDumpTask(DebugMenuClickListener debugMenuClickListener, String str, DismissableDialog dismissableDialog) {
        this.parent = debugMenuClickListener;
        this.path = str;
        this.dialog = dismissableDialog;
    }

    @Override
    public final void run() {
        try {
            // Waits another 500 ms on the timer thread before dumping. An interrupt is only
            // logged, and the dump still goes ahead.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            FlipboardActivity.activityLog.error(e);
        }
        try {
            // Debug.dumpHprofData blocks until the file is written. An IOException is logged, and
            // control still reaches the post below.
            Debug.dumpHprofData(this.path + "/dump.hprof");
        } catch (IOException e) {
            FlipboardActivity.activityLog.error(e);
        }
        this.parent.activity.manager.postToMainThread(new HeapDumpDoneRunnable(this));
    }
}
