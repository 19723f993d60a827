/*
 * Settings row summarizing the "adserver_baseurl" preference, defaulting to
 * SettingsActivity.getAdServerUrl() when nothing is stored. Clicking shows managed dialog 115.
 */
package flipboard.activities;

final class AdServerBaseUrlItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    AdServerBaseUrlItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(115);
    }

    @Override
    final String getSummary() {
        return this.settingsActivity.settingsPreferences.getString("adserver_baseurl", SettingsActivity.getAdServerUrl());
    }
}
