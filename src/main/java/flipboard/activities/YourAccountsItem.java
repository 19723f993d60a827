/*
 * Settings row whose click opens GenericFragmentActivity, titled with the your_accounts string.
 */
package flipboard.activities;

import flipboard.app.R;

/**
 * Settings row that opens the list of the user's accounts.
 */
final class YourAccountsItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    YourAccountsItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        // The constant 2 is passed to createIntent as it stands, beside the title taken from
        // resources.
        this.settingsActivity.startActivity(GenericFragmentActivity.createIntent(this.settingsActivity,
                this.settingsActivity.getString(R.string.your_accounts), 2));
    }
}
