package flipboard.activities;

import android.content.Intent;

final class ComposeLaunchTask implements Runnable {

	final ComposeActivity activity;

	ComposeLaunchTask(ComposeActivity a) {
		activity = a;
	}

	@Override
	public final void run() {
		// Screens opened from inside the app go straight back. Others are sent to the launch screen tagged "compose",
		// and this activity is finished.
		if (activity.launchedByFlipboard) {
			ComposeActivity.proceed(activity);
		} else {
			Intent intent =
				LaunchActivity.getLaunchIntent(activity, "compose");
			// CLEAR_TOP with SINGLE_TOP reuses an existing launch screen on the back stack instead
			// of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.launchAndFinish(intent);
		}
	}

}
