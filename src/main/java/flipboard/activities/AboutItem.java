/*
 * Settings row that shows the app title with its version name and version code, and opens
 * AboutActivity when clicked. getSummary looks up this package's own PackageInfo through the
 * activity's PackageManager on every call.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flipboard.app.R;
import flipboard.util.StringUtil;

final class AboutItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    AboutItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    final String getSummary() {
        String version = "";
        int versionCode = 0;
        // If the lookup fails, a warning is logged and the summary falls back to an empty version
        // name and code 0. The result is then the title, a space, an empty string, then ", 0".
        try {
            PackageInfo pi = this.settingsActivity.getPackageManager().getPackageInfo(this.settingsActivity.getPackageName(), 0);
            version = pi.versionName;
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            FlipboardActivity.activityLog.warn(e);
        }
        Object[] objArr = new Object[3];
        objArr[0] = this.settingsActivity.getString(R.string.flipboard_app_title);
        objArr[1] = version;
        objArr[2] = Integer.valueOf(versionCode);
        return StringUtil.format("%s %s, %d", objArr);
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, AboutActivity.class));
    }
}
