/*
 * Settings row summarizing "usage_redirect_monitor_baseurl", defaulting to a fixed monitor host on
 * port 8080. Clicking opens dialog 114.
 */
package flipboard.activities;

final class UsageRedirectMonitorItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    UsageRedirectMonitorItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(114);
    }

    @Override
    final String getSummary() {
        return this.settingsActivity.settingsPreferences.getString("usage_redirect_monitor_baseurl", "http://usage-monitor.example:8080");
    }
}
