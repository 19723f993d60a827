/*
 * On the dialog's positive button, runs the base handling and then asks the first-run activity to
 * schedule its delayed task with the value 300.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;

final class DialogDismissListener extends AlertDialogListener {
	final FirstRunActivity activity;

	DialogDismissListener(FirstRunActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        super.onPositiveClicked(dialog);
        activity.scheduleDelayedTask(300);
	}
}
