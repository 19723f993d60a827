/*
 * When run, makes the activity's content root view, android.R.id.content, visible through
 * AndroidUtil.setVisible.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ShowContentRunnable implements Runnable {
	final FlipboardActivity activity;

	ShowContentRunnable(FlipboardActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
        final View decorView = activity.findViewById(android.R.id.content);
        AndroidUtil.setVisible(decorView, true);
	}
}
