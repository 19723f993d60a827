/*
 * Saves the clicked dialog index as "flip_orientation", so dialog 101 must order its items as
 * FlipOrientationItem reads them: 0 vertical, 1 horizontal, 2 auto. It then refreshes the list and
 * dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class FlipOrientationListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    FlipOrientationListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putInt("flip_orientation", which).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
