/*
 * Settings row with a fixed label and summary that starts CreateAccountActivity from the settings
 * screen on click.
 */
package flipboard.activities;

import android.content.Intent;

final class CreateAccountItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    CreateAccountItem(SettingsActivity settingsActivity, String label, String summary) {
        super(settingsActivity, label, summary);
        this.settingsActivity = settingsActivity;
    }

    @Override
    final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, CreateAccountActivity.class));
    }
}
