/*
 * Adds first-run follow-up to the table-of-contents build task. Cancellation and failure both run
 * the base handling and then FirstRunActivity.cleanupBuild. Success closes the category selector
 * unless the activity is in its forced flow.
 */
package flipboard.activities;

import flipboard.util.TocBuildTask;

final class FirstRunTaskCallback extends TocBuildTask {
	final FirstRunActivity firstRunActivity;

	FirstRunTaskCallback(FirstRunActivity activity, FlipboardActivity flipboardActivity) {
        super(flipboardActivity);
        this.firstRunActivity = activity;
	}

	@Override
	public final void cancel() {
        super.cancel();
		FirstRunActivity.cleanupBuild(firstRunActivity);
	}

	@Override
	public final void onFailure() {
        super.onFailure();
		FirstRunActivity.cleanupBuild(firstRunActivity);
	}

	@Override
	public final void onSuccess() {
        super.onSuccess();
        if (!firstRunActivity.forcedFlow) {
            firstRunActivity.finishCategorySelector();
        }
	}
}
