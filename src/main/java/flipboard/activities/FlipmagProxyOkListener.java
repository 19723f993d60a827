/*
 * Writes the dialog's text as the flipmag proxy host preference, then redraws the settings rows so
 * the row shows it.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the typed flipmag proxy host.
 */
final class FlipmagProxyOkListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    FlipmagProxyOkListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit() writes at once, before the rows are redrawn on the next line, so they read the
        // new host.
        this.settingsActivity.settingsPreferences.edit().putString("flipmag_proxy_server", this.input.getText().toString()).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
