/*
 * A tap opens the notification settings screen without a request code, so settings gets no result
 * back; the caller supplies the label.
 */
package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the notification settings.
 */
final class NotificationsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    NotificationsItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, NotificationSettingsActivity.class));
    }
}
