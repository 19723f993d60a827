package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Goes back to the default ad manager location.
 */
final class AdManagerDefaultListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    AdManagerDefaultListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Without a stored value the row and the dialog fall back to the built-in default.
        this.settingsActivity.settingsPreferences.edit().remove("admanager_location").commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
