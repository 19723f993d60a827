/*
 * Two int constants, 1 and 2, assigned in a static block and gathered in VALUES.
 */
package flipboard.model;

public final class ContentFlag {
	public static final int FIRST;
	public static final int SECOND;
	private static final int[] VALUES;

	protected ContentFlag() {
	}
	
	static {
		FIRST=1;
		SECOND=2;
		VALUES = new int[]{FIRST, SECOND};
	}
}
