/*
 * Reports a failed first-launch build on the main thread. TocBuildTask posts it when an observed
 * section finishes empty without an ItemException or a ServiceDownException. It shows the online
 * failure message with OK and a Help button wired to FailureHelpClickListener.
 */
package flipboard.util;

import android.app.AlertDialog;
import android.os.SystemClock;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogBuilder;
import flipboard.io.UsageTracker;

final class ShowFailureDialogRunnable implements Runnable {
    final TocBuildTask task;

    ShowFailureDialogRunnable(TocBuildTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new AlertDialogBuilder(task.activity)
                .setTitle(R.string.first_launch_failed_title)
                .setTitle(R.string.first_launch_failed_title)
                .setMessage(R.string.first_launch_failed_online_message)
                .setPositiveButton(R.string.ok_button, null);
        builder.setNeutralButton(R.string.help_button, new FailureHelpClickListener(this));
        task.activity.showDialogSafely(builder);
        // The tracked duration runs from TocBuilder.startTime, set when the build began, to now.
        UsageTracker.trackDuration("BuildTOCFailed", SystemClock.elapsedRealtime() - TocBuilder.startTime);

    }
}
