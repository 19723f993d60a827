/*
 * Observer that calls handleNetworkReconnect on the activity when the reported value is true. The
 * value must be a non-null Boolean for the cast and unboxing to succeed.
 */
package flipboard.activities;

import flipboard.util.Observer;

final class PreferenceChangeListener implements Observer {
	final FlipboardActivity activity;

	PreferenceChangeListener(FlipboardActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onChanged(Object sender, Object value, Object extra) {
		if ((Boolean) value) {
            activity.handleNetworkReconnect();
		}
	}
}
