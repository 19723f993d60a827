/*
 * A tap opens the read-later accounts screen with startActivity, so no result returns to settings;
 * the caller passes the row label.
 */
package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the read-later service accounts.
 */
final class ReadLaterItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ReadLaterItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, ReadLaterActivity.class));
    }
}
