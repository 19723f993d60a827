package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the content guide edition switcher.
 */
final class ContentGuideItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ContentGuideItem(SettingsActivity settingsActivity2, String label) {
        super(settingsActivity2, label);
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, SwitchContentGuideActivity.class));
    }
}
