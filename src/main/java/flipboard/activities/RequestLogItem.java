/*
 * Settings row that opens GenericFragmentActivity through its createIntent factory, passing the
 * title "Request Log" and the value 3.
 */
package flipboard.activities;

final class RequestLogItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    RequestLogItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(GenericFragmentActivity.createIntent(this.settingsActivity, "Request Log", 3));
    }
}
