/*
 * Settings row summarizing the "adserver_internal_baseurl" preference, with a fixed internal host
 * and port as the default. Clicking shows managed dialog 116.
 */
package flipboard.activities;

final class AdServerInternalUrlItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    AdServerInternalUrlItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(116);
    }

    @Override
    final String getSummary() {
        return this.settingsActivity.settingsPreferences.getString("adserver_internal_baseurl", "http://adserver.internal.example:35468");
    }
}
