/*
 * Runnable that shows a one-line message dialog under the caller's tag.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DismissButtonDialogFragment;

final class MessageDialogTask implements Runnable {
	final FlipboardActivity activity;
	final String message;
	final String tag;

	MessageDialogTask(FlipboardActivity activity, String message, String tag) {
		this.activity = activity;
		this.message = message;
		this.tag = tag;
	}
	@Override
	public final void run() {
		DismissButtonDialogFragment dialog = new DismissButtonDialogFragment();
		if (activity.resumed) {
			// The message is used as the dialog title.
			dialog.title = this.message;
			// Using the caller's tag lets the showMessageDialog duplicate check find this dialog.
			dialog.show(activity.fragmentManager, this.tag);
		}
	}
}
