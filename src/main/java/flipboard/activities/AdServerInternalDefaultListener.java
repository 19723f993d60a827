package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Goes back to the default internal ad server address.
 */
final class AdServerInternalDefaultListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    AdServerInternalDefaultListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a stored value the row and the dialog fall back to the built-in default.
        this.settingsActivity.settingsPreferences.edit().remove("adserver_internal_baseurl").commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
