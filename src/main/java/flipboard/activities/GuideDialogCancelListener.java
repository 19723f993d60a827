/*
 * Cancel listener for the guide-switch loading dialog; its body is empty, so cancelling leaves the
 * started switch running.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class GuideDialogCancelListener implements DialogInterface.OnCancelListener {
	final GuideListAdapter adapter;

	GuideDialogCancelListener(GuideListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
	}
}
