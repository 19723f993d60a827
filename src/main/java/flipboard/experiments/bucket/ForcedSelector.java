/*
 * Picks this device's ForcedGroup by testing the udid's bucket out of 100 for experiment index 53
 * against each group's range in declaration order. It records the first match as a client
 * experiment and returns it, or returns null when no range matches.
 */
package flipboard.experiments.bucket;

import flipboard.experiments.Experiments;
import flipboard.experiments.HashBucket;
import flipboard.service.FlipboardManager;

public final class ForcedSelector {

	public static ForcedGroup select() {
		ForcedGroup group = null;

		final int experimentIndex = 53;
		final String hashInput = FlipboardManager.instance.udid;

		for (ForcedGroup candidate : ForcedGroup.values()) {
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
