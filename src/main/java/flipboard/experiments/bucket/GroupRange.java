package flipboard.experiments.bucket;

/**
 * The test groups of the first-run category experiment (40): buckets 1 to 10 must select more
 * categories, buckets 11 to 20 get more categories preselected. Every other bucket is in no group.
 * The ranges must not overlap, because the first match wins.
 */
public enum GroupRange {

	HIGHER_MINIMUM_SELECTED(1, 10, 1),
	MORE_PRESELECTED_CATEGORIES(11, 20, 2);

	public int start;
	public int end;
	public int groupId;

	GroupRange(final int start, final int end, final int groupId) {
		this.start = start;
		this.end = end;
		this.groupId = groupId;
	}
}
