package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Clears the internal ad server address.
 */
final class AdServerInternalClearListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    AdServerInternalClearListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An empty value leaves no internal server set; Default brings the built-in one back.
        this.settingsActivity.prefs3.edit().putString("adserver_internal_baseurl", "").commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
