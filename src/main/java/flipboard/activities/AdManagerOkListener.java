package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the typed ad manager location.
 */
final class AdManagerOkListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    AdManagerOkListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putString("admanager_location", this.input.getText().toString()).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
