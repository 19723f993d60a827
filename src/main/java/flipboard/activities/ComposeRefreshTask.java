/*
 * Calls ComposeActivity.refresh on the given activity when run, so the refresh can be posted to a
 * thread's queue.
 */
package flipboard.activities;

final class ComposeRefreshTask implements Runnable {

	final ComposeActivity activity;

	ComposeRefreshTask(ComposeActivity a) {
		activity = a;
	}

	@Override
	public final void run() {
		ComposeActivity.refresh(activity);
	}

}
