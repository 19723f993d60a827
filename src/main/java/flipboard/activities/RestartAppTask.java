/*
 * Restarts the app from scratch. It resets network state, clears stored network data and the
 * download cache, and dismisses the dialog. It then schedules the activity to relaunch shortly
 * afterwards and ends the process.
 */
package flipboard.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkUtil;

final class RestartAppTask implements Runnable {

    final TOCActivity activity;
    final DismissableDialog dialog;

    RestartAppTask(TOCActivity activity, DismissableDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        NetworkUtil.instance.reset();
        NetworkUtil.clearStoredData();
        DownloadManager.instance.clearCache(true);
        this.activity.dismissDialogSafely((DialogInterface) this.dialog);
        // The alarm must be set before System.exit, because nothing after the exit call runs. The
        // relaunch fires 200 ms later through a PendingIntent for the same activity class.
        FlipboardApplication application = FlipboardApplication.instance;
        TOCActivity tocActivity = this.activity;
        // Schedule a relaunch of the activity, then kill the process
        ((AlarmManager) application.getSystemService("alarm"))
                .set(1, System.currentTimeMillis() + 200L,
                        PendingIntent.getActivity(tocActivity, 0,
                                new Intent(application, tocActivity.getClass()), 0));
        System.exit(2);
    }
}
