/*
 * Returns the first GroupRange whose start-to-end range contains the udid's bucket out of 100 for
 * experiment index 40. It records that range's groupId as a client experiment, and returns null
 * without recording anything when no range matches.
 */
package flipboard.experiments.bucket;

import flipboard.experiments.Experiments;
import flipboard.experiments.HashBucket;
import flipboard.service.FlipboardManager;

public final class RangeSelector {

	public static GroupRange select() {
		GroupRange group = null;

		final int experimentIndex = 40;
		final String hashInput = FlipboardManager.instance.udid;

		for (GroupRange candidate : GroupRange.values()) {
			if (HashBucket.isInBucketRange(experimentIndex, hashInput, 100, candidate.start, candidate.end)) {
				group = candidate;
				break;
			}
		}

		if (group != null) {
			Experiments.addClientExperiment(experimentIndex, group.groupId);
		}

		return group;
	}
}
