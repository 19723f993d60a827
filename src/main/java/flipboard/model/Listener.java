/*
 * Callback that an ObservableModel invokes after its state changes.
 */
package flipboard.model;

public interface Listener {
	void onChanged(ObservableModel observableModel);
}
