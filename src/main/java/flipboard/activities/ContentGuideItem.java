package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the content guide edition switcher.
 */
final class ContentGuideItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ContentGuideItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, SwitchContentGuideActivity.class));
    }
}
