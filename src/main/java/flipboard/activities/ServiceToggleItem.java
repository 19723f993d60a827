package flipboard.activities;

import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;

/**
 * Settings row for one connected social account.
 */
final class ServiceToggleItem extends SettingsItem {
    final ServiceAccount service;
    final SocialAccount item;
    final SettingsActivity settingsActivity;

    ServiceToggleItem(SettingsActivity settingsActivity2, String label, String summary, SocialAccount item2, ServiceAccount service2) {
        super(settingsActivity2, label, summary);
        this.settingsActivity = settingsActivity2;
        this.item = item2;
        this.service = service2;
    }

    /**
     * Passes the account's display name, its raw name and the service to the shared settings
     * opener.
     */
    @Override
    public final void onClick() {
        SettingsActivity.openServiceSettings(this.settingsActivity, this.item.getDisplayName(), this.item.name, this.service);
    }
}
