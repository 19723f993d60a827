/*
 * Settings row describing the stored "flip_orientation" int and opening dialog 101.
 * FlipOrientationListener writes the chosen index to the same key.
 */
package flipboard.activities;

import flipboard.app.R;

final class FlipOrientationItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    FlipOrientationItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(101);
    }

    @Override
    final String getSummary() {
        String summary = "Unknown";
        // Unset means 2, the auto label; 0 is vertical and 1 is horizontal. Any value outside 0–2
        // shows "Unknown".
        switch (this.settingsActivity.settingsPreferences.getInt("flip_orientation", 2)) {
            case 0:
                return this.settingsActivity.getString(R.string.settings_flip_orientation_vertical);
            case 1:
                return this.settingsActivity.getString(R.string.settings_flip_orientation_horizontal);
            case 2:
                return this.settingsActivity.getString(R.string.settings_flip_orientation_auto);
            default:
                return summary;
        }
    }
}
