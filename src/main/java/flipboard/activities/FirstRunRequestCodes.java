package flipboard.activities;

/**
 * Int constants used by the first-run flow.
 */
final class FirstRunRequestCodes {
	/**
	 * In the alarm code STEP_ONE marks the reminder path and STEP_TWO the survey path.
	 */
	public static final int STEP_ONE =  1;

	public static final int STEP_TWO =  2;

	private static final int[] STEP_VALUES =  {STEP_ONE, STEP_TWO};

	protected FirstRunRequestCodes() {}
}
