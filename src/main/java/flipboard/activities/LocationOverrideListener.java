/*
 * Handler for the two-state location override dialog. It keeps the preference and the network
 * status singleton's locationOverride field in step.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.io.NetworkStatus;

final class LocationOverrideListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    LocationOverrideListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Index 0 turns the override off by removing the key and nulling the field. Any other
        // index turns it on.
        if (which == 0) {
            this.settingsActivity.settingsPreferences.edit().remove("location_override").commit();
            NetworkStatus.instance.locationOverride = null;
        } else {
            // an address used to simulate a location in China
            this.settingsActivity.settingsPreferences.edit().putString("location_override", "58.14.0.0").commit();
            // The field gets the same value as the stored preference, so the live setting agrees
            // with what LocationOverrideItem reports.
            NetworkStatus.instance.locationOverride = "58.14.0.0";
        }
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
