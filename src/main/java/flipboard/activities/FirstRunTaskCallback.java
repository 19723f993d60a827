package flipboard.activities;

import flipboard.util.TocBuildTask;

/**
 * Cancel or failure cleans up the build. Success closes the category selector unless the flow is
 * forced.
 */
final class FirstRunTaskCallback extends TocBuildTask {
	final FirstRunActivity activity2;

	FirstRunTaskCallback(FirstRunActivity activity, FlipboardActivity flipboardActivity) {
        super(flipboardActivity);
        this.activity2 = activity;
	}

	@Override
	public final void cancel() {
        super.cancel();
		FirstRunActivity.cleanupBuild(activity2);
	}

	@Override
	public final void onFailure() {
        super.onFailure();
		FirstRunActivity.cleanupBuild(activity2);
	}

	@Override
	public final void onSuccess() {
        super.onSuccess();
        if (!activity2.forcedFlow) {
            activity2.finishCategorySelector();
        }
	}
}
