/*
 * Timer task that, when it fires while the activity still holds a loading timeout, reports a
 * failed content guide load and resets hasSeenRateDialog.
 */
package flipboard.activities;

import java.util.TimerTask;

import flipboard.service.FlipboardManager;

final class LoadingTimeoutTask extends TimerTask {
	final SwitchContentGuideActivity activity;

	LoadingTimeoutTask(SwitchContentGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.loadingTimeout != null) {
			SwitchContentGuideActivity.postLoadFinished(this.activity, true);
			FlipboardManager.instance.hasSeenRateDialog = false;
		}
	}
}
