package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.SyncManager;

/**
 * Settings row that starts a sync for the signed-in user.
 */
final class ServiceAccountItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ServiceAccountItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    /**
     * A new SyncManager is created on every click, for the current user's sections.
     */
    @Override
    public final void onClick() {
        new SyncManager(this.settingsActivity, FlipboardManager.instance.currentUser.sections).startSync();
    }
}
