/*
 * Defines two bucket ranges, 1 to 50 with group id 1 and 51 to 100 with group id 2, which
 * ForcedSelector tests.
 */
package flipboard.experiments.bucket;

public enum ForcedGroup {

	FORCED(1, 50, 1),
	NOT_FORCED(51, 100, 2);

	public int start;
	public int end;
	public int groupId;

	ForcedGroup(final int start, final int end, final int groupId) {
		this.start = start;
		this.end = end;
		this.groupId = groupId;
	}
}
