/*
 * Runnable that passes the observable model's state to the phone attribution's setNumbers when
 * run.
 */
package flipboard.gui.section;

import flipboard.model.ObservableModel;

final class RefreshAttributionRunnable implements Runnable {
	final ObservableModel model;
	final AttributionPhone phone;

	RefreshAttributionRunnable(AttributionPhone attributionPhone, ObservableModel observableModel) {
		phone = attributionPhone;
		model = observableModel;
	}

	@Override
	public final void run() {
		// State is read at run time, so the latest value is used.
		phone.setNumbers(model.state);
	}
}
