/*
 * Settings row that turns the network status singleton's mobileDataSetting string into a display
 * label and opens dialog 113 on click.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.io.NetworkStatus;
import flipboard.service.FlipboardManager;

final class MobileDataItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    MobileDataItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    final String getSummary() {
        String status = NetworkStatus.instance.mobileDataSetting;
        // Each of the three known values maps to a string resource. Any other value yields a null
        // summary.
        if (status.equals("enabled")) {
            return this.settingsActivity.getString(R.string.settings_mobile_data_enabled);
        }
        if (status.equals("ondemand")) {
            return this.settingsActivity.getString(R.string.settings_mobile_data_ondemand);
        }
        if (status.equals("disabled")) {
            // For "disabled", a separate resource is used when FlipboardManager.isChinaRelease is
            // set.
            return FlipboardManager.isChinaRelease ? this.settingsActivity.getString(R.string.settings_mobile_data_disabled_china) : this.settingsActivity.getString(R.string.settings_mobile_data_disabled);
        }
        return null;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(113);
    }
}
