package flipboard.activities;

/**
 * Settings row that opens the content guide on the accounts list.
 */
final class YourAccountsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    YourAccountsItem(SettingsActivity settingsActivity2, String label) {
        super(settingsActivity2, label);
        this.settingsActivity = settingsActivity2;
    }

    @Override
    public final void onClick() {
        ContentDrawerActivity.openContentDrawer(this.settingsActivity, true);
    }
}
