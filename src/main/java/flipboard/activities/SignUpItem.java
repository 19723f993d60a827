/*
 * Settings row whose click calls the manager singleton's showUpdateDialog with the settings
 * activity.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.service.FlipboardManager;

final class SignUpItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    SignUpItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        FlipboardManager.instance.showUpdateDialog((Activity) this.settingsActivity);
    }
}
