/*
 * Turns plain error callbacks into coded ones: string errors and maintenance notices both arrive
 * as error code 1100, unless onMaintenance is overridden.
 */
package flipboard.service;

public abstract class FlapCallback implements ResultCallback<flipboard.model.ApiResponse> {
	public abstract void onErrorWithCode(int errorCode, String error);

	public void onMaintenance() {
		onErrorWithCode(1100, "Down for maintenance");
	}

	@Override
	public final void onError(String message) {
		onErrorWithCode(1100, message);
	}
}
