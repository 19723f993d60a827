/*
 * When the update dialog is cancelled, cancels the first-run activity's build task if there is
 * one. With no task, it logs an error instead.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;

final class UpdateDialogListener extends AlertDialogListener {
	final FirstRunActivity activity;

	UpdateDialogListener(FirstRunActivity firstRunActivity) {
        this.activity = firstRunActivity;
	}

	@Override
	public final void onDialogCancelled(android.support.v4.app.DialogFragment dialog) {
		if (activity.buildTask != null) {
            activity.buildTask.cancel();
		} else {
            FlipboardActivity.activityLog.error("updateObserver is null when cancelling dialog, should never happen");
		}
	}
}
