/*
 * A Callback that can also be told to stop through cancel().
 */
package flipboard.service;

public interface CancellableCallback extends Callback {
	void cancel();
}
