/*
 * Runnable that shows a "loading" dialog with a dismiss button on a resumed activity.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;

final class LoadingDialogTask implements Runnable {
	final FlipboardActivity activity;
	final String title;
	final String message;
	final String tag;

	/**
	 * title and message receive the login type and service from ActivityDialogs. They are not
	 * displayed, only read back by LoginDialogCallback for logging.
	 */
	LoadingDialogTask(FlipboardActivity activity, String title, String message, String tag) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.tag = tag;
	}
	@Override
	public final void run() {
		DismissButtonDialogFragment dialog = new DismissButtonDialogFragment();
		if (activity.resumed) {
			dialog.setTitle(R.string.loading);
			dialog.listener = new LoginDialogCallback(this);
			dialog.show(activity.fragmentManager, "loading");
		}
	}
}
