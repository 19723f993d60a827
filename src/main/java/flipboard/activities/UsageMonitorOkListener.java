/*
 * Dialog OK handler that saves the text typed in its field as the usage_redirect_monitor_baseurl
 * preference, then tells the settings adapter its data changed so the list redraws.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the typed usage monitor address.
 */
final class UsageMonitorOkListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    UsageMonitorOkListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit writes the preference synchronously, so it is stored before the adapter is
        // notified on the next line.
        this.settingsActivity.settingsPreferences.edit().putString("usage_redirect_monitor_baseurl", this.input.getText().toString()).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
