/*
 * When run, calls the static FirstRunActivity.doNothing() without using the first-run activity it
 * holds.
 */
package flipboard.activities;

/** Executes a step of the first-run flow. */
final class FirstRunStepRunnable implements Runnable {
	final FirstRunActivity activity;

	FirstRunStepRunnable(FirstRunActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
		int type = FirstRunRequestCodes.STEP_ONE;
		int stage = FirstRunAlarmStage.OPENED;
		FirstRunActivity.doNothing();
	}
}
