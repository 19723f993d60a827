package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the notification settings.
 */
final class NotificationsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    NotificationsItem(SettingsActivity settingsActivity2, String label) {
        super(settingsActivity2, label);
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, NotificationSettingsActivity.class));
    }
}
