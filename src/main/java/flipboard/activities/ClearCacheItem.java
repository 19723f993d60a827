/*
 * Settings row that deletes every key in the analytics event preferences and then shows a message
 * with the number of keys.
 */
package flipboard.activities;

import android.content.SharedPreferences;

import flipboard.app.R;
import flipboard.io.Analytics;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

import java.util.Set;

final class ClearCacheItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ClearCacheItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        Analytics analytics = Analytics.instance;
        Set<String> uuids = analytics.eventPrefs.getAll().keySet();
        SharedPreferences prefs = analytics.eventPrefs;
        // All removals are queued on one editor and written once by AndroidUtil.apply after the
        // loop. Each key is logged as a warning as it is queued.
        SharedPreferences.Editor edit = prefs.edit();
        for (String str : uuids) {
            edit.remove(str);
            Analytics.log.warn("removed cached key: %s", (Object) str);
        }
        AndroidUtil.apply(edit);
        // The reported count is the size of the key set. For example, 3 keys give "Removed 3
        // cached events", shown with the check icon.
        int size = uuids.size();
        Object[] objArr = new Object[1];
        objArr[0] = Integer.valueOf(size);
        this.settingsActivity.getMessageView().showWithIcon(R.drawable.progress_check, StringUtil.format("Removed %d cached events", objArr));
    }
}
