/*
 * On the login dialog's confirm button, stores the item in the feed activity's currentSection. It
 * then starts ReadLaterActivity for a result with request code 1, asking it to finish once login
 * succeeds.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.gui.dialog.AlertDialogListener;

final class ReadLaterLoginDialogListener extends AlertDialogListener {
	final ReadLaterClickListener readLaterListener;

	ReadLaterLoginDialogListener(ReadLaterClickListener readLaterListener) {
        this.readLaterListener = readLaterListener;
	}

	@Override
	public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        readLaterListener.feedActivity.currentSection = readLaterListener.item;
		Intent intent = new Intent(readLaterListener.activity, ReadLaterActivity.class)
				.putExtra("finishOnSuccessfulLogin", true);
        readLaterListener.feedActivity.startActivityForResult(intent, 1);
	}
}
