package flipboard.activities;

import android.content.DialogInterface;

import flipboard.io.NetworkUtil;

/**
 * Saves the picked mobile data use.
 */
final class MobileDataListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    MobileDataListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Positions 0, 1 and 2 are "enabled", "ondemand" and "disabled". Both the preference and the
     * live network value change, so the running session follows the choice at once.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String setting = which == 0 ? "enabled" : which == 1 ? "ondemand" : "disabled";
        this.settingsActivity.settingsPreferences.edit().putString("mobile_data", setting).commit();
        NetworkUtil.instance.mobileDataSetting = setting;
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
