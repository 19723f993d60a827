/*
 * Builds the table of contents from the first-run activity's config, selected categories and build
 * task. These are read when the runnable runs, not when it is constructed.
 */
package flipboard.activities;

import flipboard.util.TocBuilder;

final class ShowUpdateRunnable implements Runnable {
	final FirstRunActivity activity;

	ShowUpdateRunnable(FirstRunActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void run() {
		TocBuilder.buildTocWithSelections(activity, activity.firstRunConfig, activity.selectedCategories,
                activity.buildTask);
	}
}
