/*
 * Settings row that shows the stored "locale_override" value, or "System Provided" when the key is
 * absent, and opens dialog 108. Both locale listeners remove the key rather than storing an empty
 * value.
 */
package flipboard.activities;

final class LocaleOverrideItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    LocaleOverrideItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(108);
    }

    @Override
    final String getSummary() {
        String currentOverride = this.settingsActivity.settingsPreferences.getString("locale_override", null);
        if (currentOverride == null) {
            return "System Provided";
        }
        return currentOverride;
    }
}
