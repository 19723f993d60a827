/*
 * When run, restarts the activity only if it is still resumed, so a post that arrives late does
 * nothing.
 */
package flipboard.activities;

final class RefreshRunnable implements Runnable {
	final FlipboardActivity activity;

	RefreshRunnable(FlipboardActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
        if (activity.resumed) {
            activity.restartActivity();
        }
	}
}
