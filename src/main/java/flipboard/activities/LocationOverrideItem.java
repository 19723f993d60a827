/*
 * Settings row for the location override; clicking opens dialog 109.
 */
package flipboard.activities;

final class LocationOverrideItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    LocationOverrideItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(109);
    }

    @Override
    final String getSummary() {
        // Only the key's presence matters: any stored "location_override" string shows as "china",
        // and an absent key shows as "disabled".
        String currentOverride = this.settingsActivity.settingsPreferences.getString("location_override", null);
        if (currentOverride == null) {
            return "disabled";
        }
        return "china";
    }
}
