/*
 * Shows the activity's progress indicator when run, so the call can be posted to the main thread.
 */
package flipboard.activities;

final class AvatarRefreshTask implements Runnable {

	final ChooseAvatarActivity activity;

	AvatarRefreshTask(ChooseAvatarActivity a) {
		activity = a;
	}

	@Override
	public final void run() {
		activity.showProgress();
	}

}
