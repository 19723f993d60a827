/*
 * Dialog OK handler that saves the text typed in input under "override_rss_html" in the settings
 * preferences, then redraws the settings list so its rows read the new value.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Stores the typed RSS HTML template location.
 */
final class RssHtmlOkListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final EditText input;

    RssHtmlOkListener(SettingsActivity settingsActivity, EditText input) {
        this.settingsActivity = settingsActivity;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit() writes synchronously, so the value is stored before the list is redrawn.
        this.settingsActivity.settingsPreferences.edit().putString("override_rss_html", this.input.getText().toString()).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
