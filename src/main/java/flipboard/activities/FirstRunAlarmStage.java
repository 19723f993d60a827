package flipboard.activities;

/**
 * Int constants for the stage a first-run alarm reached: SCHEDULED when it is set, SHOWN when
 * its notification is shown, OPENED when the user opens the app from it.
 */
final class FirstRunAlarmStage {
	public static final int SCHEDULED = 1;

	public static final int SHOWN = 2;

	public static final int OPENED = 3;

	private FirstRunAlarmStage() {}
}
