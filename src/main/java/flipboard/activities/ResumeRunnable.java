/*
 * When run, asks the first-run activity to try beginning its build.
 */
package flipboard.activities;

final class ResumeRunnable implements Runnable {
	final FirstRunActivity activity;

	ResumeRunnable(FirstRunActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
        activity.tryBeginBuildingFlipboard();
	}
}
