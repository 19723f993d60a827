package flipboard.service;

/**
 * Simple interface to check for a generic condition
 */
public interface ConditionCheck {
	/**
	 * Returns true when the condition holds; any state it needs must come from the implementer.
	 */
	public boolean check();
}
