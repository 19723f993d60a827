/*
 * Settings row that shows the label of the selected analytics tracker and opens dialog 107 on
 * click.
 */
package flipboard.activities;

final class AnalyticsTrackerItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    AnalyticsTrackerItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick() {
        this.settingsActivity.showDialog(107);
    }

    @Override
    final String getSummary() {
        // The stored int, default 0, is used directly as an index into analyticsTrackerLabels, so
        // any stored value must lie within that array.
        return this.settingsActivity.analyticsTrackerLabels[this.settingsActivity.settingsPreferences.getInt("analytics_tracker", 0)];
    }
}
