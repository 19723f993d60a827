/*
 * Saves a settings row's checkbox state to preferences when the box is tapped.
 */
package flipboard.activities;

import android.view.View;
import android.widget.CheckBox;

final class SettingCheckBoxListener implements View.OnClickListener {
    final SettingsRow item;
    final SettingsDensityAdapter adapter;
    final CheckBox checkBox;

    SettingCheckBoxListener(SettingsDensityAdapter settingsDensityAdapter, SettingsRow settingsRow, CheckBox checkBox) {
        this.adapter = settingsDensityAdapter;
        this.item = settingsRow;
        this.checkBox = checkBox;
    }

    public final void onClick(View v) {
        // The write is skipped while the activity's manager reports it is busy. The box has
        // already toggled on screen, but the stored value stays as it was.
        if (!this.adapter.activity.manager.isBusy()) {
            this.adapter.activity.prefs.edit().putBoolean(this.item.prefKey, this.checkBox.isChecked()).commit();
        }
    }
}
