/*
 * Settings row that closes the settings screen by finishing SettingsActivity when clicked.
 */
package flipboard.activities;

final class CloseSettingsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    CloseSettingsItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.finish();
    }
}
