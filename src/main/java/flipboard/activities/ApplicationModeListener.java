/*
 * Stores the clicked dialog index as "application_mode", so dialog 102 must list its items in the
 * order ApplicationModeItem reads them: 0 phone, 1 tablet, 2 device-based. It then refreshes the
 * list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ApplicationModeListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ApplicationModeListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putInt("application_mode", which).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
