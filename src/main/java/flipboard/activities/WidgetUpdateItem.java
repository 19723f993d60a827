/*
 * Settings row that labels the widget manager's update interval and opens WidgetConfigActivity on
 * click.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;
import flipboard.widget.FlipboardWidgetManager;

final class WidgetUpdateItem extends SettingsItem {
    final SettingsActivity settingsActivity;

    WidgetUpdateItem(SettingsActivity settingsActivity, String label) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
    }

    @Override
    final String getSummary() {
        long interval = FlipboardWidgetManager.getInstance().getUpdateInterval();
        // The checks run in order: above 36,000,000 shows daily, 0 or below shows manually, and
        // anything between shows hourly. For example, 3,600,000 gives hourly and 86,400,000 gives
        // daily.
        if (interval > 36000000) {
            return this.settingsActivity.getResources().getString(R.string.widget_config_daily);
        }
        if (interval <= 0) {
            return this.settingsActivity.getResources().getString(R.string.widget_config_manually);
        }
        return this.settingsActivity.getResources().getString(R.string.widget_config_hourly);
    }

    @Override
    public final void onClick() {
        this.settingsActivity.startActivity(new Intent(this.settingsActivity, WidgetConfigActivity.class));
    }
}
