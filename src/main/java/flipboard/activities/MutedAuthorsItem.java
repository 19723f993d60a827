/*
 * A tap opens the muted authors screen with startActivity, so nothing is returned to settings; the
 * caller supplies the row label.
 */
package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the list of muted authors.
 */
final class MutedAuthorsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    MutedAuthorsItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, MuteActivity.class));
    }
}
