package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the typed ad server address.
 */
final class AdServerOkListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    AdServerOkListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putString("adserver_baseurl", this.input.getText().toString()).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
