/*
 * Settings row showing the stored "server_baseurl", or SettingsActivity.serverBaseUrl when unset.
 * Clicking opens the server URL dialog 103.
 */
package flipboard.activities;

final class ServerBaseUrlItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ServerBaseUrlItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(103);
    }

    @Override
    final String getSummary() {
        return this.settingsActivity.settingsPreferences.getString("server_baseurl", SettingsActivity.serverBaseUrl);
    }
}
