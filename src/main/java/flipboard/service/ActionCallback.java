/*
 * Callback with a single no-argument action for the caller to run.
 */
package flipboard.service;

public interface ActionCallback {
	void execute();
}
