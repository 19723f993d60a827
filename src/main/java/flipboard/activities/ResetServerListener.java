/*
 * Handler that restores "server_baseurl" to SettingsActivity.serverBaseUrl, empties the saved
 * server URL set, sets its size to 0 and sets reloadRequired.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.HashSet;

final class ResetServerListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ResetServerListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putString("server_baseurl", SettingsActivity.serverBaseUrl).putStringSet("server_base_urls", new HashSet()).putInt("server_base_urls_size", 0).commit();
        this.settingsActivity.reloadRequired = true;
        this.settingsActivity.adapter.notifyDataSetChanged();
        dialog.dismiss();
        // removeDialog discards the cached managed dialog 103. The following showDialog therefore
        // builds it afresh from the emptied preferences instead of reshowing the old list.
        this.settingsActivity.removeDialog(103);
        this.settingsActivity.showDialog(103);
    }
}
