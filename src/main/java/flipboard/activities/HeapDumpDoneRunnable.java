/*
 * Posted to the main thread once a heap dump ends. If the activity is still resumed, it closes the
 * dump dialog and shows a check-mark message.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.app.R;

final class HeapDumpDoneRunnable implements Runnable {
    final HeapDumpTask task;

    HeapDumpDoneRunnable(HeapDumpTask heapDumpTask) {
        this.task = heapDumpTask;
    }

    @Override
    public final void run() {
        // When the activity is no longer resumed, nothing is shown and the dialog is left as it
        // is.
        if (this.task.parent.activity.resumed) {
            this.task.parent.activity.dismissDialogSafely((DialogInterface) this.task.dialog);
            this.task.parent.activity.getMessageView().showWithIcon(R.drawable.progress_check, "Dump successful, use adb pull to get it");
        }
    }
}
