/*
 * Handler for the volume flip delay dialog. It stores the value volumeFlipDelays[which] under
 * "volume_flip_delay", not the index, so the dialog's entries must follow that array's order. It
 * then refreshes the list and dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class VolumeFlipDelayListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    VolumeFlipDelayListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putInt("volume_flip_delay", this.settingsActivity.volumeFlipDelays[which]).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
