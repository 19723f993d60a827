/*
 * Groups the first-run activity with the selected bundles, version info and build task for one
 * build. Only the activity field is final; the other three can be reassigned.
 */
package flipboard.activities;

import java.util.Set;

import flipboard.model.AppVersionInfo;
import flipboard.model.CachedItem;
import flipboard.util.TocBuildTask;

final class FirstRunTaskParams {
	public FirstRunTaskParams(FirstRunActivity activity, Set bundles, AppVersionInfo config, TocBuildTask task) {
		this.activity = activity;
		this.bundles = bundles;
		this.config = config;
		this.task = task;
	}

	final FirstRunActivity activity;
	Set<CachedItem> bundles;
	AppVersionInfo config;
	TocBuildTask task;
}
