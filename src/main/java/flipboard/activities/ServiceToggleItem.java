/*
 * Settings row for one connected account. Clicking calls SettingsActivity.openServiceSettings with
 * the account's display name, its name field and the ServiceAccount given at construction.
 */
package flipboard.activities;

import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;

final class ServiceToggleItem extends SettingsItem {
    final ServiceAccount service;
    final SocialAccount item;
    final SettingsActivity settingsActivity;

    ServiceToggleItem(SettingsActivity settingsActivity, String label, String summary, SocialAccount item, ServiceAccount service) {
        super(settingsActivity, label, summary);
        this.settingsActivity = settingsActivity;
        this.item = item;
        this.service = service;
    }

    @Override
    public final void onClick() {
        SettingsActivity.openServiceSettings(this.settingsActivity, this.item.getDisplayName(), this.item.name, this.service);
    }
}
