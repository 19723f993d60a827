/*
 * A tap starts the sign-in screen with a plain intent and no request code, so no result comes back
 * to settings.
 */
package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the Flipboard sign-in screen.
 */
final class LoginItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    LoginItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, LoginActivity.class));
    }
}
