/*
 * Runs on the main thread after a featured guide switch reports a content drawer event, closing
 * the loading dialog and finishing the activity with result code 1. Both switch branches do the
 * same thing, so every event value ends the screen.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.ContentDrawerEvent;

final class GuideSwitchResultTask implements Runnable {
	final GuideSwitchCallback parent;
	final ContentDrawerEvent result;

	GuideSwitchResultTask(GuideSwitchCallback parent, ContentDrawerEvent result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		switch(this.result) {
		case TOPLEVEL_INVALIDATED:
			this.parent.adapter.activity.dismissDialogSafely((DialogInterface) this.parent.dialog);
			this.parent.adapter.activity.setResult(1);
			this.parent.adapter.activity.finish();
			break;
		default:
			this.parent.adapter.activity.dismissDialogSafely((DialogInterface) this.parent.dialog);
			this.parent.adapter.activity.setResult(1);
			this.parent.adapter.activity.finish();
		}

	}
}
