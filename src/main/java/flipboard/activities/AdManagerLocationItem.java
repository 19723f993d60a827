/*
 * Settings row whose summary is the stored "admanager_location" string, or the built-in CDN
 * address when nothing is stored. Clicking asks the activity to show managed dialog 111.
 */
package flipboard.activities;

final class AdManagerLocationItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    AdManagerLocationItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(111);
    }

    @Override
    final String getSummary() {
        return this.settingsActivity.settingsPreferences.getString("admanager_location", "http://cdn.example/magazine-beta/magazine/adManager.js");
    }
}
