/*
 * Runnable that shows a titled error dialog with a single OK button under the fragment tag
 * "error".
 */
package flipboard.service;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class ErrorDialogTask implements Runnable {
	final FlipboardActivity activity;
	final String title;
	final String message;
	final boolean cancelable;

	ErrorDialogTask(FlipboardActivity activity, String title, String message, boolean cancelable) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.cancelable = cancelable;
	}
	@Override
	public final void run() {
		// When the activity is not resumed by the time this runs on the main thread, nothing is
		// shown and the error is dropped.
		if (activity.resumed) {
			// Any fragment already under "error" is dismissed before the new dialog takes the
			// same tag.
			DialogFragment alertDialog = (DialogFragment) activity.fragmentManager.findFragmentByTag("error");
			if (alertDialog != null) {
				alertDialog.dismiss();
			}

			OptionsDialogFragment dialog = new OptionsDialogFragment();
			dialog.title = this.title;
			dialog.message = this.message;
			dialog.setNeutralTextRes(R.string.ok_button);
			// The dialog's button listener is built around this task.
			dialog.listener = new SearchResultAdapter(this);
			dialog.show(activity.fragmentManager, "error");
		}
	}
}
