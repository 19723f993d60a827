/*
 * Polls on each timer tick until the config has loaded, then stops and posts the runnable with a
 * delay. It also stops, posting nothing, once the build task is cancelled.
 */
package flipboard.activities;

import java.util.TimerTask;

final class WaitForLoginTimerTask extends TimerTask {
	final FirstRunActivity activity;
	final Runnable runnable;

	WaitForLoginTimerTask(FirstRunActivity activity, Runnable runnable) {
		this.activity = activity;
		this.runnable = runnable;
	}

	@Override
	public final void run() {
		if (activity.manager.hasConfigLoaded()) {
			cancel();
			activity.manager.postWithDelay("FirstRunActivity:tryBeginBuildingFlipboard:TimerTask:run", runnable);
		} else if (activity.buildTask.cancelled) {
			cancel();
		}
	}
}
