package flipboard.activities;

import android.content.Intent;

/**
 * Settings row that opens the profile editor.
 */
final class EditProfileItem extends SettingsItem {
    final SettingsActivity settingsActivity;
    final FlipboardActivity activity;

    EditProfileItem(SettingsActivity settingsActivity, String label, FlipboardActivity activity) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
        this.activity = activity;
    }

    /**
     * Started with request code 7747, the code the other profile editor entries use.
     */
    @Override
    public final void onClick() {
        this.activity.startActivityForResult(new Intent(this.activity, UpdateAccountActivity.class), 7747);
    }
}
