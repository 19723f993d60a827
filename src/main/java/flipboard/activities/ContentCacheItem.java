package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the content cache settings.
 */
final class ContentCacheItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ContentCacheItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, CacheConfigActivity.class));
    }
}
