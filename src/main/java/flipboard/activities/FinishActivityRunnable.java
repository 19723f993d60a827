/*
 * When run, finishes the feed activity reached through the flag callback, its confirm listener and
 * their click listener.
 */
package flipboard.activities;

final class FinishActivityRunnable implements Runnable {
	final FlagResultCallback callback;

	FinishActivityRunnable(FlagResultCallback callback) {
        this.callback = callback;
	}

	@Override
	public final void run() {
        callback.flagConfirmListener.flagClickListener.feedActivity.finish();
	}
}
