/*
 * Settings row describing the stored "application_mode" int and opening dialog 102.
 * ApplicationModeListener writes the chosen dialog index into the same key.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;

final class ApplicationModeItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ApplicationModeItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(102);
    }

    @Override
    final String getSummary() {
        String summary = "Unknown";
        // 0 maps to the phone label and 1 to tablet. 2, the default when unset, follows the
        // device: the tablet label when the application instance reports isTablet, otherwise
        // phone. Any other value yields "Unknown".
        switch (this.settingsActivity.settingsPreferences.getInt("application_mode", 2)) {
            case 0:
                return this.settingsActivity.getString(R.string.settings_application_mode_phone);
            case 1:
                return this.settingsActivity.getString(R.string.settings_application_mode_tablet);
            case 2:
                if (FlipboardApplication.instance.isTablet) {
                    return this.settingsActivity.getString(R.string.settings_application_mode_tablet);
                }
                return this.settingsActivity.getString(R.string.settings_application_mode_phone);
            default:
                return summary;
        }
    }
}
