package flipboard.experiments.bucket;

import flipboard.experiments.Experiments;
import flipboard.experiments.HashBucket;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipUtil;

public final class ExperimentRollout {

	/**
	 * Returns 1 for no feature, 2 for the feature, or 3 for the same-sized comparison range.
	 * Logging out, 0% and 100% return without recording a client experiment.
	 */
	public static int chooseVariant(int experimentId, float percentage) {
		int group;

		if (FlipboardManager.instance.isLoggingOut) {
			group = 2;
		} else {
			// Clamp input value.
			percentage = FlipUtil.clampFloat(percentage, 0.0f, 1.0f);

			if (percentage == 0.0f) {
				group = 1; // Nobody gets the new feature.
			} else if (percentage == 1.0f) {
				group = 2; // Everybody gets the new feature.
			} else {
				final String udid = FlipboardManager.instance.udid;
				// Example: 0.2 gives 20, so buckets 81 to 100 get group 2 and buckets 61 to 80 get
				// group 3.
				final int exposurePercent = Math.round(100 * percentage);

				// The top exposure% of the buckets get the new feature.
				boolean inExposedGroup = HashBucket.isInBucketRange(experimentId, udid, 100, 100 - exposurePercent + 1, 100);
				if (inExposedGroup) {
					group = 2;
				} else if (exposurePercent <= 50 && HashBucket.isInBucketRange(experimentId, udid, 100, 100 - exposurePercent * 2 + 1, 100 - exposurePercent)) {
					// Equally sized range right below the exposed one.
					group = 3;
				} else {
					group = 1;
				}

				Experiments.addClientExperiment(experimentId, group);
			}
		}

		return group;
	}

}
