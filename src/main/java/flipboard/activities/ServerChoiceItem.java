/*
 * Settings row for the server choice; clicking opens dialog 100.
 */
package flipboard.activities;

final class ServerChoiceItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    ServerChoiceItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(100);
    }

    @Override
    final String getSummary() {
        int index = this.settingsActivity.findVolumeFlipIndex();
        // A negative index from findVolumeFlipIndex shows "Custom"; any other index shows the
        // matching volumeFlipLabels entry.
        return index >= 0 ? this.settingsActivity.volumeFlipLabels[index] : "Custom";
    }
}
