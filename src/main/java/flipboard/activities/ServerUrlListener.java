/*
 * Item handler for the server URL list. It saves urls[which] as "server_baseurl" and writes urlSet
 * and its size under the set keys. It then sets reloadRequired and refreshes the list.
 */
package flipboard.activities;

import android.content.DialogInterface;

import java.util.HashSet;

final class ServerUrlListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;
    final HashSet urlSet;
    /**
     * urls must be the array shown in the dialog, so that which picks the entry the user tapped.
     */
    final CharSequence[] urls;

    ServerUrlListener(SettingsActivity settingsActivity, CharSequence[] charSequenceArr, HashSet hashSet) {
        this.settingsActivity = settingsActivity;
        this.urls = charSequenceArr;
        this.urlSet = hashSet;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The set and its size are rewritten together on every pick.
        this.settingsActivity.settingsPreferences.edit().putString("server_baseurl", this.urls[which].toString()).putStringSet("server_base_urls", this.urlSet).putInt("server_base_urls_size", this.urlSet.size()).commit();
        this.settingsActivity.reloadRequired = true;
        this.settingsActivity.adapter.notifyDataSetChanged();
    }
}
