/*
 * Keeps a client's server and ad-server base URLs in step with the settings preferences, so URLs
 * built later use the new host.
 */
package flipboard.service;

import android.content.SharedPreferences;

import flipboard.activities.SettingsActivity;

final class BaseUrlChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final FlapClient flapClient;

	BaseUrlChangeListener(FlapClient flapClient) {
		this.flapClient = flapClient;
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Other keys are ignored. A removed key falls back to the settings default rather than to
		// null.
		if (key.equals("server_baseurl")) {
			flapClient.serverBaseUrl = prefs.getString("server_baseurl", SettingsActivity.serverBaseUrl);
		} else if (key.equals("adserver_baseurl")) {
			flapClient.adServerBaseUrl = prefs.getString("adserver_baseurl", SettingsActivity.getAdServerUrl());
		}
	}
}
