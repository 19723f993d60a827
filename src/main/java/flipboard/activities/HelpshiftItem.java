/*
 * Settings row that opens the help screen by passing the settings activity and a null string to
 * the helper's showHelp.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.util.HelpshiftHelper;

final class HelpshiftItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    HelpshiftItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        HelpshiftHelper.showHelp((Activity) this.settingsActivity, (String) null);
    }
}
