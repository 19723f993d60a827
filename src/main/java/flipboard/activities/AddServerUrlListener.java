/*
 * Positive-button handler of a server URL entry dialog. It adds the typed URL to the stored set of
 * server base URLs, then reopens dialog 103.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.HashSet;

final class AddServerUrlListener implements DialogInterface.OnClickListener {
    final EditText input;
    final SettingsActivity settingsActivity;

    AddServerUrlListener(SettingsActivity settingsActivity, EditText editText) {
        this.settingsActivity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored set is copied into a new HashSet before adding, because a set returned by
        // getStringSet must not be modified in place.
        HashSet hashSet = new HashSet(this.settingsActivity.settingsPreferences.getStringSet("server_base_urls", new HashSet()));
        // Spaces are stripped first. A URL already in the set leaves both the set and its size
        // unchanged.
        hashSet.add(this.input.getText().toString().replace(" ", ""));
        // The size key is rewritten in the same commit as the set, so the two stay in step.
        this.settingsActivity.settingsPreferences.edit().remove("server_base_urls").putStringSet("server_base_urls", hashSet).putInt("server_base_urls_size", hashSet.size()).commit();
        this.settingsActivity.showDialog(103);
    }
}
