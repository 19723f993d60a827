/*
 * Settings row whose click calls the manager singleton's showRateDialog with the settings
 * activity.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.service.FlipboardManager;

final class SignInItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    SignInItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        FlipboardManager.instance.showRateDialog((Activity) this.settingsActivity);
    }
}
