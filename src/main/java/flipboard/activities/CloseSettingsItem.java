package flipboard.activities;

/**
 * Settings row that closes the settings screen.
 */
final class CloseSettingsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    CloseSettingsItem(SettingsActivity settingsActivity2, String label) {
        super(settingsActivity2, label);
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.finish();
    }
}
